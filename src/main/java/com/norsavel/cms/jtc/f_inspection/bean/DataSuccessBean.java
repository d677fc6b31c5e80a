package com.norsavel.cms.jtc.f_inspection.bean;

/**
 * An upload's failure: the error code and its message. It is the home DataSuccessBean under the
 * name the inspection screens import, so that an upload answer is recognised by the screens that
 * check either class.
 */
public class DataSuccessBean extends com.norsavel.cms.jtc.home.bean.DataSuccessBean {
}
