/*
 * Requests the label list for a project and turns the JSON reply into LabelBean objects. request
 * reads the saved login and user info from preferences, builds the body, and hands it to
 * BaseApi.transmitJson with the private callback. The callback forwards to the one registered
 * listener: first isSuccess, then Success or error. The listener must be set before request is
 * called, or the outcome reaches no one.
 */
package com.norsavel.cms.jtc.interfaces.model;

import android.content.Context;
import android.util.Log;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePlatformApi_2002 extends BaseApi {
    /**
     * Command code appended to NetApi.BaseUrl to form the endpoint.
     */
    String cmd = "CMSC0011";
    FilePlatFormModleInterface filePlatFormModleInterface;

    public FilePlatformApi_2002(Context context) {
        super(context);
    }

    /**
     * Any exception in this block, such as a missing saved login or user info, ends the call. The
     * listener is then told through isSuccess(false) and error().
     */
    public void request(String types,String program_id) {
        try{
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean infoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid",loginBean.getUid());
            jsonObject.put("token",loginBean.getToken());
            // types is sent as given. The presenter also parses the same string as an int for the
            // page switch.
            jsonObject.put("types",types);
            jsonObject.put("contractor_id",infoBean.getCompany_id());
            jsonObject.put("program_id",program_id);
            // log a copy without the token
            JSONObject logObject = new JSONObject(jsonObject.toString());
            // Only the copy reparsed from the string form loses the token, so jsonObject still
            // carries it into transmitJson.
            logObject.remove("token");
            Log.e("CMSC2002 上传参数",""+logObject);
            transmitJson(NetApi.BaseUrl+cmd,jsonObject,resultCallBack);
        }catch (Exception e){
            e.printStackTrace();
            resultCallBack.OnFail("-1", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Returns an empty list when errno is not "0", errstr is not OK ignoring case, or result is
     * not an array. A JSONException, such as a missing label_name_cn in some entry, stops the loop
     * and returns the labels parsed before it.
     */
    private List<LabelBean> AnalysicData(JSONObject jsonObject) {
        Log.e("文档标签返回值",""+jsonObject);
        List<LabelBean> labelBeans = new ArrayList<>();
        try {
            String errString = jsonObject.getString("errno");
            String errStr = jsonObject.getString("errstr");
            if (errString.equals("0") && errStr.equalsIgnoreCase("OK")) {
                Object result = jsonObject.get("result");
                if (result instanceof JSONArray){
                    JSONArray jsonArray=(JSONArray)result;
                    for (int i = 0 ; i < jsonArray.length() ; i ++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabelId(object.getString("label_id"));
                        labelBean.setLabelName(object.getString("label_name"));
                        labelBean.setLabelNameCN(object.getString("label_name_cn"));
                        // Both branches clear selection, so every label starts unselected and the
                        // first item gets no special treatment.
                        if (i == 0 ){
                            labelBean.setSelected(false);
                        }else{
                            labelBean.setSelected(false);
                        }
                        labelBeans.add(labelBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labelBeans;
    }

    public interface FilePlatFormModleInterface {
        void error(String code,String str);
        void Success(List<LabelBean> labelList);
        void isSuccess(boolean isSuccess);
    }
    /**
     * BaseApi calls this after transmitJson. request's catch also calls OnFail directly with code
     * "-1".
     */
    private ResultCallBack resultCallBack =  new ResultCallBack() {
        @Override
        public void onSuccess(JSONObject result) {
            Log.e("CMSC2002 result=",""+result);

            // Proceeds only when a listener has been set.
            if(isNull()){
                filePlatFormModleInterface.isSuccess(true);
                // A reply with a non-zero errno still arrives here and reaches Success as an empty
                // list.
                filePlatFormModleInterface.Success(AnalysicData(result));
            }
        }

        @Override
        public void OnFail(String code, String str) {
            if(isNull()){
                filePlatFormModleInterface.isSuccess(false);
                filePlatFormModleInterface.error(code,str);
                }
        }
    };

    private boolean isNull(){
        return  filePlatFormModleInterface!=null;
    }

    public void setFilePlatFormModleInterface(FilePlatFormModleInterface filePlatFormModleInterface) {
        this.filePlatFormModleInterface = filePlatFormModleInterface;
    }
}
