/*
 * Connects a FilePlatformView to the label request and the document request. The constructor
 * creates both API objects and registers itself as their listener. Results therefore flow back
 * here and pass unchanged to the matching view methods. Both isSuccess callbacks are left empty.
 */
package com.norsavel.cms.jtc.interfaces.percenter;

import android.content.Context;

import com.norsavel.cms.jtc.interfaces.FilePlatformView;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.interfaces.model.FilePlatformApi_2002;
import com.norsavel.cms.jtc.interfaces.model.FilePlatformApi_2003;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;

import java.util.List;

public class FilePlatformPercenter implements FilePlatformApi_2002.FilePlatFormModleInterface, FilePlatformApi_2003.FilePlatFormModleInterface_2  {
    private final FilePlatformView filePlatformView;
    private Context context;
    private final FilePlatformApi_2002 filePlatformApi_2002;
    private final FilePlatformApi_2003 filePlatformApi_2003;

    public FilePlatformPercenter(FilePlatformView filePlatformView, Context context) {
        this.filePlatformView = filePlatformView;
        this.context = context;

        filePlatformApi_2002 = new FilePlatformApi_2002(context);
        filePlatformApi_2002.setFilePlatFormModleInterface(this);

        filePlatformApi_2003 = new FilePlatformApi_2003(context);
        filePlatformApi_2003.setFilePlatFormModleInterface_2(this);
    }

    /**
     * Starts the label request, then switches the page at once without waiting for the reply. For
     * example, "2" leads to switchPage(2). A non-integer types makes Integer.parseInt throw
     * NumberFormatException after the request has already been issued.
     */
    public void obtainData(String types, String program_id) {
        filePlatformApi_2002.request(types,program_id);
        switchPage(Integer.parseInt(types));
    }
    public void obtainListData(String label_id,String project_id) {
        filePlatformApi_2003.request(label_id,project_id);
    }

    public void switchPage(int types){
        filePlatformView.switchPage(types);
    }

    @Override
    public void error(String code,String str) {
        filePlatformView.bindLabelFail(code,str);
    }

    @Override
    public void Success(List<LabelBean> labelList) {
        filePlatformView.bindKLabelData(labelList);
    }

    @Override
    public void isSuccess(boolean isSuccess) {

    }

    @Override
    public void isSuccess_2(boolean isSuccess) {

    }

    /**
     * Document failures go to the view's _2 method, separate from label failures.
     */
    @Override
    public void error_2(String code, String str) {
        filePlatformView.bindLabelFail_2(code,str);
    }

    @Override
    public void Success_2(List<DocBean> docBeans) {
        filePlatformView.bindKLabelData_2(docBeans);
    }
}
