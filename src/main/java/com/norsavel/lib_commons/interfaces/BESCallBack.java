package com.norsavel.lib_commons.interfaces;

/**
 * Answer of a BES model query. name is the NetApi URL of the query, so one listener can serve
 * several queries.
 */
public interface BESCallBack {

    /** The query succeeded; objectBean is its parsed result bean. */
    void onSuccess(String name, Object objectBean);

    /** The server refused the query; faildStr is its message. */
    void onFaild(String name, String faildStr);
}
