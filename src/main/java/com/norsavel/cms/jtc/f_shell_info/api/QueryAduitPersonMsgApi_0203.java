/*
 * Requests one person's basic profile from the shell endpoint with command CMSC0203 and turns the
 * reply into an AuditPersonBean. request builds a JSON body from the saved login's uid and token
 * plus the person ID and QR flag, then hands it to transmitJson with the callback. response
 * overrides the parse step: it returns the bean on success, a DataSuccessBean describing a server
 * error, or null when the JSON cannot be read.
 */
package com.norsavel.cms.jtc.f_shell_info.api;

import android.content.Context;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.bean.AuditPersonBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：查询用户人员的基本信息
 */
public class QueryAduitPersonMsgApi_0203 extends BaseApi {


    public QueryAduitPersonMsgApi_0203(Context context) {
        super(context);
    }

    /**
     * Command code appended to the shell URL as the cmd query parameter.
     */
    String cmd = "CMSC0203";
    public void request(String userID , String qrCode, ResultCallBack callBack) {
        // The login record is stored as a serialized string under login_bean and deserialized
        // here. Any failure in reading it or building the JSON is only printed, so transmitJson is
        // not called and the callback is never passed on.
        try {
            /**
             * 读取sf中用户信息数据信息
             */
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            JSONObject json = new JSONObject();
            json.put("uid", loginBean.getUid());
            json.put("token",  loginBean.getToken());
            json.put("user_id", userID);//人员ID
            json.put("qr_flag",qrCode);//2维码标注Y/N
            Logger.e("CMSC0203--用户的基本信息--上传参数===", "user_id=" + userID + ", qr_flag=" + qrCode);

            transmitJson(NetApi.BaseUrl_SHELL + "?cmd=" + cmd, json, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object response(JSONObject jsonObject) throws Exception {
        Logger.e("CMSC0203--用户的基本信息--返回值", ""+jsonObject);
        try {

            // Success needs errno equal to "0" and errstr equal to "OK" together; any other pair
            // goes to the error branch.
            if (jsonObject.getString("errno").equals("0") && jsonObject.getString("errstr").equals("OK")) {
                Object result = jsonObject.get("result");

                // Only an array result is parsed, and only its first element; an empty array makes
                // getJSONObject(0) throw a JSONException, which the catch below turns into null.
                if (result instanceof JSONArray) {

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    JSONObject json = jsonArray.getJSONObject(0);
                    AuditPersonBean bean =new AuditPersonBean();
                    // getString throws JSONException on any missing key, so one absent field
                    // discards the whole bean and the method returns null.
                    bean.setUserName(json.getString("user_name"));
                    bean.setGender(json.getString("gender"));
                    bean.setPhone(json.getString("user_phone"));
                    bean.setNationality(json.getString("nationality"));
                    bean.setRoleName(json.getString("role_name"));
                    bean.setRoleNameEn(json.getString("role_name_en"));
                    bean.setTeamName(json.getString("team_name"));
                    bean.setTeamNameEn(json.getString("team_name_en"));
                    bean.setContractorName(json.getString("contractor_name"));
                    bean.setBcaPassNo(json.getString("bca_pass_no"));
                    bean.setBcaPassType(json.getString("bca_pass_type"));
                    bean.setBcaIssueDate(json.getString("bca_issue_date"));
                    bean.setBcaExpireDate(json.getString("bca_expire_date"));
                    bean.setCsocNo(json.getString("csoc_no"));
                    bean.setCscoIssueDate(json.getString("csoc_issue_date"));
                    bean.setCscoExpireDate(json.getString("csoc_expire_date"));
                    bean.setInsScyNo(json.getString("ins_scy_no"));
                    bean.setInsAdtNo(json.getString("ins_adt_no"));
                    bean.setInsMedNo(json.getString("ins_med_no"));
                    bean.setInsScyIssueDate(json.getString("ins_scy_issue_date"));
                    bean.setInsAdtIssueDate(json.getString("ins_adt_issue_date"));
                    bean.setInsMedIssueDate(json.getString("ins_med_issue_date"));
                    bean.setInsScyExpireDate(json.getString("ins_scy_expire_date"));
                    bean.setInsMedExpireDate(json.getString("ins_med_expire_date"));
                    bean.setInsAdtExpireDate(json.getString("ins_adt_expire_date"));
                    bean.setBca_photo(json.getString("bca_photo"));
                    bean.setCsoc_photo(json.getString("csoc_photo"));
                    bean.setBirthDate(json.getString("birth_date"));
                    bean.setHomeIdPhote(json.getString("home_id_photo"));
                    bean.setFaceImg(json.getString("face_img"));
                    return bean;
                } else if (result instanceof JSONObject) {
                    // An object result counts as no data; this plain Exception is not caught by
                    // the JSONException handler, so it reaches the caller of response.
                    throw new Exception("NO DATA");
                }
            } else {
                // On failure the errno, errstr and errstr_cn values are copied into a
                // DataSuccessBean marked unsuccessful; a missing errstr_cn key also ends in null.
                DataSuccessBean databerbean = new DataSuccessBean();
                databerbean.setSuccess(false);
                databerbean.setEttstrCn(jsonObject.getString("errstr_cn"));
                databerbean.setErrStr(jsonObject.getString("errstr"));
                databerbean.setErrorNum(jsonObject.getString("errno"));
                return databerbean;
            }

        }   catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a caught JSONException, or when result is neither an array nor an object.
        return null;
    }




}
