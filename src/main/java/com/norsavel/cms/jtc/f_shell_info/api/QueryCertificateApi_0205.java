/*
 * Fetches all certificates of one person from the shell endpoint with command CMSC0205 and turns
 * each array element into a CertificateBean. The result is a List of the type CertificateAdapter
 * takes. requeset sends the saved login's uid and token with the person ID; response returns the
 * list or a DataSuccessBean for a server error, and throws on bad data.
 */
package com.norsavel.cms.jtc.f_shell_info.api;

import android.content.Context;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.bean.CertificateBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  根据人员ID查询人员证书信息
 */
public class QueryCertificateApi_0205 extends BaseApi {
    public QueryCertificateApi_0205(Context context) {
        super(context);
    }

    /**
     * Command code appended to the shell URL as the cmd query parameter.
     */
    String cmd = "CMSC0205";


    public void requeset(String userID, ResultCallBack callBack) {
        // Unlike the person and device detail queries, no qr_flag is sent; a failure reading the
        // login record is only printed, and nothing is sent.
        try {

            /**
             * 读取sf中用户信息数据信息
             */
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            JSONObject json = new JSONObject();
            json.put("uid", loginBean.getUid());
            json.put("token",  loginBean.getToken());
            json.put("user_id", userID);//人员ID

            transmitJson(NetApi.BaseUrl_SHELL + "?cmd=" + cmd, json, callBack);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Object response(JSONObject jsonObject) throws Exception {
        MyLog.loger("人员证书", jsonObject+"");

        try {

            // Success needs errno "0" and errstr "OK" together.
            if (jsonObject.getString("errno").equals("0") && jsonObject.getString("errstr").equals("OK")) {
                Object result = jsonObject.get("result");

                if (result instanceof JSONArray) {

                    JSONArray jsonArray = (JSONArray) result;

                    List<CertificateBean> list = new ArrayList<>();

                    // Every element is mapped in order, so an empty array gives an empty list
                    // rather than null. aptitude_photo becomes the image URL that
                    // CertificateAdapter tests for a pdf ending.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        CertificateBean bean =new CertificateBean();
                        // getString throws on a missing key in any element, which discards the
                        // whole list.
                        bean.setImgUrl(json.getString("aptitude_photo"));
                        bean.setType(json.getString("certificate_type"));
                        bean.setContent(json.getString("aptitude_content"));
                        bean.setAptitudeName(json.getString("aptitude_name"));
                        bean.setStartDate(json.getString("permit_startdate"));
                        bean.setEndDate(json.getString("permit_enddate"));
                        bean.setCertificate_name(json.getString("certificate_name"));
                        bean.setCertificate_name_en(json.getString("certificate_name_en"));

                        list.add(bean);
                    }
                    return list;


                } else if (result instanceof JSONObject) {
                    // An object result means no certificates; this plain Exception reaches the
                    // caller.
                    throw new Exception("NO DATA");
                }
            } else {
                DataSuccessBean databerbean = new DataSuccessBean();
                databerbean.setSuccess(false);
                databerbean.setErrStr(jsonObject.getString("errstr"));
                databerbean.setErrorNum(jsonObject.getString("errno"));
                return databerbean;
            }

        } catch (JSONException e) {
            // Parse errors are rethrown as a plain Exception that keeps only the message, so the
            // caller gets an exception here instead of the null the person and device queries
            // return.
            throw new Exception(e.getMessage());
        }
        // Only reached when result is neither an array nor an object.
        return null;
    }


}
