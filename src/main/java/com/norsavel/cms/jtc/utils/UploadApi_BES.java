/*
 * Uploads local image files as one multipart POST and turns the JSON reply into either a list of
 * returned file values or an error bean. request stores the listener, names the parts file1, file2
 * and so on in list order, and sends the call asynchronously. The shared callback reads the body
 * into a JSONObject and passes it to the listener, which can hand it to response for
 * interpretation. The listener field is shared state: a second request on the same instance
 * replaces it, and onResponse clears it after handling a reply.
 */
package com.norsavel.cms.jtc.utils;

import android.util.Log;

import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.lib_commons.utils.MyLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片==文件==
 */
public class UploadApi_BES {

    /**
     * Listener for the latest request. It is set back to null in onResponse's finally block, so
     * one listener receives at most one parsed reply.
     */
    private IMAGEResultBack imaBack;

    /**
     * 异步回调
     */
    private Callback callback = new Callback() {
        // OkHttp runs these callbacks on its own background thread. Listeners that touch views
        // must switch to the main thread themselves.
        @Override
        public void onFailure(Request request, IOException e) {
            if (imaBack != null) {
                imaBack.OnFail(e.getMessage(), NetResponseError.netError);// 网络错误信息
            }
        }

        @Override
        public void onResponse(final Response response) throws IOException {
            // The HTTP status code is not checked, so any reply whose body parses as JSON goes to
            // onSuccess. Because the catch takes any Exception, an exception thrown inside the
            // listener's onSuccess is also reported through OnFail as analyticalAnomaly.
            try {
                String result = response.body().string();// 返回的json字符串
                JSONObject resultJson = null;
                resultJson = new JSONObject(result);
                if (imaBack != null) {
                    imaBack.onSuccess(resultJson);// 返回抽取后的信息
                }
            } catch (Exception e) {
                if (imaBack != null) {
                    imaBack.OnFail(e.getMessage(), NetResponseError.analyticalAnomaly);// 解析异常错误信息
                }
                e.printStackTrace();
            } finally {
                if (imaBack != null) {
                    imaBack = null;
                }
            }
        }
    };

    public void request(List<String> imagePaths, IMAGEResultBack imaBack) {
        Log.e("将要上传的图片为==", imagePaths.toString());
        this.imaBack = imaBack;
        List<String> fileArr1 = new ArrayList<>();
        // Names are 1-based. Three paths give file1, file2 and file3, which are the keys response
        // reads back.
        for (int i = 1; i <= imagePaths.size(); i++) {
            fileArr1.add("file" + i);
        }
        MultipartBuilder mul = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < imagePaths.size(); i++) {
            // Every part gets the filename photo.jpg and type image/jpg, whatever the source file
            // is. The file contents are read when OkHttp writes the body, so a missing file fails
            // the call then, not here.
            mul.addFormDataPart(fileArr1.get(i).toString(), "photo.jpg", RequestBody.create(
                    MediaType.parse("image/jpg"), new File(imagePaths.get(i))));
        }
        // request body(提交类型)
        RequestBody body = mul.build();
        // A new client is created for every call, and only its connect timeout (10 s) is changed.
        OkHttpClient okHClient = new OkHttpClient();
        //设置超时时间
        okHClient.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder()
                .url(NetApi.BaseAppuploadUrl_BES)
                .addHeader("Content-Disposition", "form-data; name='file1'")
                .post(body)
                .build();

        okHClient.newCall(request).enqueue(callback);
    }

    /**
     * 解析数据
     *
     * @param result
     * @throws Exception
     */
    public Object response(JSONObject result) throws Exception {
        // Expects resp.code and resp.desc. Success requires code to be exactly "200" and desc to
        // be OK in any letter case. On success it returns a List<String>; otherwise it returns a
        // DataSuccessBean holding code and desc, so callers must check the returned type. A
        // missing resp, code, desc, data or data.file1 raises a JSONException, which is rethrown
        // as a plain Exception carrying only the message.
        MyLog.loger("图片上传的结果值=", result + "");
        JSONObject resp = result;
        try {
            List<String> imageList = new ArrayList<>();
            {//请求结果解析
                JSONObject respJson = resp.getJSONObject("resp");
                //网络状态成功失败
                String code = respJson.getString("code");
                //提示语
                String desc = respJson.getString("desc");
                //判断是否上传成功
                boolean isSuccess = code.equals("200") && desc.equalsIgnoreCase("OK");
                if (isSuccess) {
                    {
                        JSONObject dataJson = resp.getJSONObject("data");
                        //多张图片上传
                        imageList.add(dataJson.getString("file1"));
                        // Keys file2 to file9 are each optional and checked on their own. For
                        // example, data {"file1":"a","file3":"c"} yields [a, c]. A key beyond
                        // file9 is never read.
                        if (dataJson.has("file2")) {
                            imageList.add(dataJson.getString("file2"));
                        }
                        if (dataJson.has("file3")) {
                            imageList.add(dataJson.getString("file3"));
                        }
                        if (dataJson.has("file4")) {
                            imageList.add(dataJson.getString("file4"));
                        }
                        if (dataJson.has("file5")) {
                            imageList.add(dataJson.getString("file5"));
                        }
                        if (dataJson.has("file6")) {
                            imageList.add(dataJson.getString("file6"));
                        }
                        if (dataJson.has("file7")) {
                            imageList.add(dataJson.getString("file7"));
                        }
                        if (dataJson.has("file8")) {
                            imageList.add(dataJson.getString("file8"));
                        }
                        if (dataJson.has("file9")) {
                            imageList.add(dataJson.getString("file9"));
                        }
                    }
                    return imageList;
                } else {
                    DataSuccessBean bean = new DataSuccessBean();
                    bean.setErrorNum(code);
                    bean.setErrStr(desc);
                    return bean;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    /**
     * 接口回调函数
     */
    public static interface IMAGEResultBack {
        void onSuccess(JSONObject result);//成功的回调

        void OnFail(String msg, String type);//失败的回调，并解析错误
    }
}
