/*
 * Requests one device's details from the shell endpoint with command CMSC0303 and maps the reply
 * onto an AudioEquipmentBean. request sends the saved login's uid and token with the device ID and
 * QR flag through transmitJson. response parses the server JSON and returns the bean, a
 * DataSuccessBean for a server error, or null when parsing fails.
 */
package com.norsavel.cms.jtc.f_shell_info.api;

import android.content.Context;
import android.util.Log;

import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.bean.AudioEquipmentBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：查询设备信息即资质认证
 */
public class QueryAudioEquipmentApi_0303 extends BaseApi {

    public QueryAudioEquipmentApi_0303(Context context) {
        super(context);
    }

    /**
     * Command code appended to the shell URL as the cmd query parameter.
     */
    String cmd = "CMSC0303";

    public void request(String equiID , String qrCode, ResultCallBack callBack) {
        // All three catch blocks only print the stack trace; if the login record cannot be read,
        // no request is sent and the callback is not passed on.
        try {

            /**
             * 读取sf中用户信息数据信息
             */
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            JSONObject json = new JSONObject();
            json.put("uid", loginBean.getUid());
            json.put("token",  loginBean.getToken());
            json.put("device_id", equiID);//设备id
            json.put("qr_flag",qrCode);//2维码 Y/N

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
        MyLog.loger("设备信息", jsonObject.toString());
        try {

            // Success needs errno "0" and errstr "OK" together.
            if (jsonObject.getString("errno").equals("0") && jsonObject.getString("errstr").equals("OK")) {
                Object result = jsonObject.get("result");

                // Only the first element of an array result is read and any further elements are
                // ignored; an empty array throws a JSONException that ends in null.
                if (result instanceof JSONArray) {

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    JSONObject json = jsonArray.getJSONObject(0);
                    AudioEquipmentBean bean =new AudioEquipmentBean();
                    // Every field uses getString, so any missing key aborts the mapping and the
                    // method returns null.
                    bean.setPermitEnddate(json.getString("permit_enddate"));
                    bean.setTypeNo(json.getString("type_no"));
                    bean.setDeviceName(json.getString("device_name"));
                    bean.setDeviceId(json.getString("device_id"));
                    bean.setContractorName(json.getString("contractor_name"));
                    bean.setPermitImg(json.getString("permit_img"));
                    bean.setDeviceContent(json.getString("device_content"));
                    bean.setContractorId(json.getString("contractor_id"));
                    bean.setDeviceTypeCh(json.getString("device_type_ch"));
                    bean.setDeviceTypeEn(json.getString("device_type_en"));
                    bean.setPermitStartdate(json.getString("permit_startdate"));
                    bean.setDeviceImg(json.getString("device_img"));
                    bean.setDevice_no(json.getString("device_no"));


                    return bean;
                } else if (result instanceof JSONObject) {
                    // An object result means no device data; this plain Exception escapes the
                    // JSONException catch and reaches the caller.
                    throw new Exception("NO DATA");
                }
            } else {
                // Unlike the person query, only errstr and errno are copied into the failure bean.
                DataSuccessBean databerbean = new DataSuccessBean();
                databerbean.setSuccess(false);
                databerbean.setErrStr(jsonObject.getString("errstr"));
                databerbean.setErrorNum(jsonObject.getString("errno"));
                return databerbean;
            }

        } catch (JSONException e) {
            // Parse errors are logged under the tag error and turned into a null result rather
            // than rethrown.
            Log.e("error", "设备信息："+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
