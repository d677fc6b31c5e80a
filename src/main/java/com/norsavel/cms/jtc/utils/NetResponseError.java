/*
 * Holds shared message text for server failures and data-parsing failures.
 */
package com.norsavel.cms.jtc.utils;

public class NetResponseError {
    //服务器异常
    public static String netError = "服务器异常";
    //数据解析异常
    public static String analyticalAnomaly = "数据解析异常";
}
