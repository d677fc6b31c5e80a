/*
 * Declares an empty class with no fields or methods, so its instances carry no data of their own.
 */
package com.norsavel.cms.jtc.f_env.kpi.bean;

public class QueryKPITypeListRequestBean {
}
