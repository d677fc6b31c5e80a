/*
 * Fetches one page of the contractor's projects from the CMSC0101 endpoint and parses the reply.
 * request checks that login_bean and userInfo are both stored in the sysparam preferences. It then
 * builds the body from uid, token, company id and the paging values and hands it to transmitJson.
 * response turns a successful reply into a list of ProjectBean, or into a DataSuccessBean that
 * carries the server's error, so callers must test the runtime type of what comes back.
 */
package com.norsavel.cms.jtc.api;

import android.content.Context;
import android.util.Log;

import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryProjectsApi_0101 extends BaseApi {
    private String cmd = "CMSC0101";

    public QueryProjectsApi_0101(Context mContext) {
        super(mContext);
    }

    /**
     * @param page           Page Number
     * @param PageSize       Page Size
     * @param resultCallBack
     * @throws Exception
     */
    public void request(String page,String PageSize,  ResultCallBack resultCallBack) throws Exception {
        // Both keys are checked first, so a missing login or user record fails with a message
        // naming the missing fields before anything is decoded or sent.
        if (!Preference.sysParamSp.contains("login_bean")) {
            throw new Exception("参数不足：UID,TOKEN");
        }
        if (!Preference.sysParamSp.contains("userInfo")) {
            throw new Exception("参数不足：承包商ID");
        }
        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean user = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            JSONObject params = new JSONObject();
            params.put("uid", bean.getUid());
            params.put("token", bean.getToken());
            // The contractor id sent to the server is the company id of the stored user.
            params.put("contractor_id", user.getCompany_id());
            params.put("pagesize", PageSize);
            params.put("page", page);
            this.transmitJson(NetApi.BaseUrl + cmd, params, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message is rethrown, so callers see a plain Exception without the original
            // type or cause.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 返回项目列表；失败时返回 DataSuccessBean
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public Object response(JSONObject jsonObject) throws Exception {
        Logger.e("CMSC0101返回的参数", jsonObject.toString());
        List<ProjectBean> projectBeanList = new ArrayList<>();
        try {


            // For example, errno "0" and errstr "OK" with a result holding two objects give a list
            // of two beans, and an empty array gives an empty list; any other errno or errstr
            // produces the failure bean.
            if (jsonObject.getString("errstr").equals("OK") && jsonObject.getString("errno").equals("0")) {
                Object resultOb = jsonObject.get("result");
                // If result is present but is not an array, null is returned instead of a list, a
                // third outcome that callers must handle.
                if (resultOb instanceof JSONArray) {
                    JSONArray jsonarray = ((JSONArray) resultOb);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject result = jsonarray.getJSONObject(i);
                        ProjectBean projectBean = new ProjectBean();
                        // Each getString throws JSONException when an item lacks the key, which
                        // aborts the whole page rather than skipping that one item.
                        projectBean.setProgramName(result.getString("program_name"));
                        projectBean.setContractorName(result.getString("contractor_name"));
                        projectBean.setContractorType(result.getString("contractor_type"));
                        projectBean.setProgramId(result.getString("program_id"));
                        projectBean.setContractorId(result.getString("contractor_id"));
                        projectBean.setRootProid(result.getString("root_proid"));
                        projectBean.setCreateTime(result.getString("create_time"));
                        projectBeanList.add(projectBean);

                    }
                    return projectBeanList;
                } else {
                    return null;
                }
            } else {
                DataSuccessBean result = new DataSuccessBean();
                result.setSuccess(false);
                result.setErrStr(jsonObject.getString("errstr"));
                result.setErrorNum(jsonObject.getString("errno"));
                return result;
            }
        } catch (JSONException e) {
            Log.e("error", "e:" + e.getMessage());
            e.printStackTrace();
            // Parse errors are rethrown with a prefix, so the caller gets an Exception whose
            // message carries the JSON error text.
            throw new Exception("数据解析异常：" + e.getMessage());
        }

    }

}
