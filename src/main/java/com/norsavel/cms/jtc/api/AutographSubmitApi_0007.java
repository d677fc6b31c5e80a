/*
 * Sends the path of a saved signature to the CMSC0007 endpoint and turns the JSON reply into a
 * DataSuccessBean. request builds the body from the uid and token in the stored login_bean plus
 * the path, and hands it to transmitJson. response reads a reply from that endpoint and reports
 * success, failure or null.
 */
package com.norsavel.cms.jtc.api;

import android.content.Context;

import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**签名保存接口
 */
public class AutographSubmitApi_0007 extends BaseApi {
    String cmd = "CMSC0007";
    public AutographSubmitApi_0007(Context mContext) {
        super(mContext);
    }

    /**
     * Any exception raised before transmitJson, such as from a missing or unreadable login bean,
     * is printed and swallowed, so no request goes out and the callback is never given anything.
     */
    public void request(String signature_path, ResultCallBack resultCallBack) {
        LoginBean bean = null;

        try {
            bean = (LoginBean)Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            JSONObject params = new JSONObject();
            params.put("uid", bean.getUid());
            params.put("token", bean.getToken());
            params.put("signature_path",signature_path);
            this.transmitJson(NetApi.BaseUrl + cmd, params, resultCallBack);
            Logger.e("URL==" + NetApi.BaseUrl+cmd);
            Logger.e("签名上传参数="+params.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public DataSuccessBean response(JSONObject jsonObject) throws Exception {

        Logger.e("签名保存的接口里面的返回值", jsonObject.toString());
        try {
            // Success needs errno "0" and errstr "OK" together; then the result field is kept as
            // the saved file name, while on failure the file name is set to an empty string.
            if (jsonObject.getString("errno").equals("0") && jsonObject.getString("errstr").equals("OK")) {
                Logger.e("签名保存的接口里面的返回值", jsonObject.toString());
                DataSuccessBean result = new DataSuccessBean();
                result.setSuccess(true);
                result.setErrStr(jsonObject.getString("errstr"));
                result.setErrorNum(jsonObject.getString("errno"));
                result.setFile_name(jsonObject.getString("result"));
                return result;
            } else {
                DataSuccessBean result = new DataSuccessBean();
                result.setSuccess(false);
                result.setErrStr(jsonObject.getString("errstr"));
                result.setErrorNum(jsonObject.getString("errno"));
                result.setFile_name("");
                return result;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a field lookup throws JSONException, so callers can get null as well
        // as the two bean outcomes.
        return null;
    }


}
