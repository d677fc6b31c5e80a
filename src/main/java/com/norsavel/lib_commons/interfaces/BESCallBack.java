package com.norsavel.lib_commons.interfaces;

/**
 * Answer of a BES (AI video) request: the tag names the request (its NetApi URL), the object is
 * the parsed result bean, or the error text on failure.
 */
public interface BESCallBack {
    void onSuccess(String tag, Object objectBean);

    void onFaild(String tag, String faildStr);
}
