/*
 * Callback contract for the file platform screen: label results or failures, document list results
 * or failures, and a page switch keyed by the numeric request type.
 */
package com.norsavel.cms.jtc.interfaces;

import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;

import java.util.List;

public interface FilePlatformView {

    void bindKLabelData(List<LabelBean> labelBeans);
    void bindLabelFail(String code,String str);
    void bindKLabelData_2(List<DocBean> docBeans);
    void bindLabelFail_2(String code, String str);
    void switchPage(int type);
}
