/*
 * Requests the documents under one label of a project and maps the JSON reply into DocBean
 * objects. request reads the saved login from preferences, builds the body and passes it to
 * transmitJson with the private callback. The callback reports to the registered listener through
 * isSuccess_2, then Success_2 or error_2. If no listener is set, replies and failures are ignored.
 */
package com.norsavel.cms.jtc.interfaces.model;

import android.content.Context;
import android.util.Log;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePlatformApi_2003 extends BaseApi {
    String cmd = "CMSC0012";
    FilePlatFormModleInterface_2 filePlatFormModleInterface_2;

    public FilePlatformApi_2003(Context context) {
        super(context);
    }

    /**
     * Any exception while building the body, such as having no saved login, goes to the callback's
     * failure path with code "-1".
     */
    public void request(String label_id,String project_id) {
        try{
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid",loginBean.getUid());
            jsonObject.put("token",loginBean.getToken());
            jsonObject.put("label_id",label_id);
            jsonObject.put("project_id",project_id);
            // Fixed to the first page with a size of 10000. No later page is ever requested.
            jsonObject.put("page","1");
            jsonObject.put("pagesize","10000");

            // log a copy without the token
            JSONObject logObject = new JSONObject(jsonObject.toString());
            // Only the reparsed copy loses the token. jsonObject still carries it to transmitJson.
            logObject.remove("token");
            Log.e("CMSC0012 上传参数",logObject.toString());
            transmitJson(NetApi.BaseUrl+cmd,jsonObject,resultCallBack);
        }catch (Exception e){
            e.printStackTrace();
            resultCallBack.OnFail("-1", String.valueOf(e.getMessage()));
        }
    }

    public void setFilePlatFormModleInterface_2(FilePlatFormModleInterface_2 filePlatFormModleInterface_2) {
        this.filePlatFormModleInterface_2 = filePlatFormModleInterface_2;
    }

    private boolean isNull() {
        return filePlatFormModleInterface_2 != null;
    }
    private ResultCallBack resultCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(JSONObject result) {
            MyLog.loger( "CMSC0012 result=", "" + result);
            if (isNull()) {
                filePlatFormModleInterface_2.isSuccess_2(true);
                // Replies whose errno is not "0", or whose errstr is not OK, still come here and
                // yield an empty list.
                filePlatFormModleInterface_2.Success_2(AnalysicData(result));
            }
        }

        @Override
        public void OnFail(String errno, String errorStr) {
            if (isNull()) {
                filePlatFormModleInterface_2.isSuccess_2(false);
                filePlatFormModleInterface_2.error_2(errno, errorStr);
            }

        }
    };
    /**
     * Each array entry needs all five keys. The first missing key raises JSONException, which ends
     * parsing and returns the documents read before it. isCheck stays false on every bean.
     */
    private List<DocBean> AnalysicData(JSONObject jsonObject) {
        List<DocBean> docBeans = new ArrayList<>();

        try {
            String errString = jsonObject.getString("errno");
            String errStr = jsonObject.getString("errstr");
            if (errString.equals("0") && errStr.equalsIgnoreCase("OK")) {

                Object result = jsonObject.get("result");
                if (result instanceof JSONArray){
                    JSONArray jsonArray=(JSONArray)result;
                    for (int i = 0 ; i < jsonArray.length() ; i ++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        DocBean docBean = new DocBean();
                        docBean.setDocId(object.getString("doc_id"));
                        docBean.setDocName(object.getString("doc_name"));
                        docBean.setDocPath(object.getString("doc_path"));
                        docBean.setDocType(object.getString("doc_type"));
                        docBean.setNewFlag(object.getString("new_flag"));
                        docBeans.add(docBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return docBeans;
    }

    /**
     * The _2 suffixes keep these methods distinct from the label listener's methods, which the
     * presenter implements alongside them.
     */
    public interface FilePlatFormModleInterface_2 {
        void error_2(String code, String str);
        void Success_2(List<DocBean> docBeans);
        void isSuccess_2(boolean isSuccess_2);
    }

}
