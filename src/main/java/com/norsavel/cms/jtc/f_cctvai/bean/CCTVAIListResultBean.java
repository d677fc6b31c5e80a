/*
 * Declares a result type that has no fields or methods of its own.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

public class CCTVAIListResultBean {
}
