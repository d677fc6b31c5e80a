/*
 * Fetches the certificates of one device from the shell endpoint with command CMSC0306 and maps
 * them into CertificateBean objects, the same type the person certificate query produces. requeset
 * sends the saved login's uid and token with the device ID. response returns the list or a
 * DataSuccessBean on a server error, and throws on a parse failure.
 */
package com.norsavel.cms.jtc.f_shell_info.api;

import android.content.Context;
import android.util.Log;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.bean.CertificateBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  根据设备ID验证设备资质
 *
 */
public class QueryEquipmentCertificationApi_0306 extends BaseApi {


    public QueryEquipmentCertificationApi_0306(Context context) {
        super(context);
    }

    /**
     * Command code appended to the shell URL as the cmd query parameter.
     */
    String cmd = "CMSC0306";


    public void requeset(String equipmentID, ResultCallBack callBack) {
        // Any failure before transmitJson is only printed, so no request is sent and the callback
        // is not passed on.
        try {

            /**
             * 读取sf中用户信息数据信息
             */
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            JSONObject json = new JSONObject();
            json.put("uid", loginBean.getUid());
            json.put("token",  loginBean.getToken());
            json.put("device_id", equipmentID);//设备ID

            transmitJson(NetApi.BaseUrl_SHELL + "?cmd=" + cmd, json, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Object response(JSONObject jsonObject) throws Exception {

        Log.e("error 证书信息：",jsonObject.toString());
        try {

            // Success needs errno "0" and errstr "OK" together.
            if (jsonObject.getString("errno").equals("0") && jsonObject.getString("errstr").equals("OK")) {
                Object result = jsonObject.get("result");

                if (result instanceof JSONArray) {

                    JSONArray jsonArray = (JSONArray) result;

                    List<CertificateBean> list = new ArrayList<>();

                    // Each element maps certificate_photo, certificate_type and
                    // certificate_content in place of the aptitude keys of the person query. The
                    // aptitude name is never set, so the adapter's remark text gets whatever
                    // CertificateBean holds by default. An empty array yields an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        CertificateBean bean =new CertificateBean();
                        bean.setImgUrl(json.getString("certificate_photo"));
                        bean.setType(json.getString("certificate_type"));
                        bean.setContent(json.getString("certificate_content"));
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
            // Parse errors, including a missing key in any element, are rethrown as a plain
            // Exception that keeps only the message.
            throw new Exception(e.getMessage());
        }
        // Only reached when result is neither an array nor an object.
        return null;
    }


}
