package com.norsavel.lib_commons.interfaces;

/**
 * Answer of a model class's request: the request's name (its URL) with the parsed bean, or the
 * request's name with the error text.
 */
public interface BESCallBack {

    void onSuccess(String name, Object objectBean);

    void onFaild(String name, String faildStr);
}
