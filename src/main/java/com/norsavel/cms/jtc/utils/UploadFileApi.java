/*
 * Uploads local files as one multipart POST to NetApi.UPLOAD_IMG and interprets the JSON reply.
 * request gives each part its own Content-Disposition header and enqueues the call. The shared
 * callback parses the body and passes it to the listener, which can hand it to response; response
 * reads as many fileN values as the data object has keys. The listener field is replaced by every
 * request and cleared after a reply is handled. The nested okhttp3 interceptor times a call, logs
 * the request, any url-encoded form fields and the response text, and then returns a response
 * rebuilt around the text it read.
 */
package com.norsavel.cms.jtc.utils;

import android.util.Log;

import com.norsavel.cms.jtc.f_inspection.bean.DataSuccessBean;
import com.norsavel.lib_commons.utils.MyLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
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

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片==文件==
 */
public class UploadFileApi {
    /**
     * Set by request and cleared in onResponse's finally block; onFailure leaves it in place.
     */
    private IMAGEResultBack imaBack;

    /**
     * 异步回调
     */
    private Callback callback = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            if (imaBack != null) {
                imaBack.OnFail(e.getMessage(), NetResponseError.netError);// 网络错误信息
            }
        }

        @Override
        public void onResponse(final Response response) throws IOException {
            // The HTTP status is not checked. Only JSONException and IOException become OnFail
            // calls, so a RuntimeException thrown by the listener's onSuccess propagates out of
            // this callback.
            try {
                String result = response.body().string();// 返回的json字符串
                JSONObject resultJson = null;
                resultJson = new JSONObject(result);
                if (imaBack != null) {
                    imaBack.onSuccess(resultJson);// 返回抽取后的信息
                }
            } catch (JSONException e) {
                if (imaBack != null) {
                    imaBack.OnFail(e.getMessage(), NetResponseError.analyticalAnomaly);// 解析异常错误信息
                }
                e.printStackTrace();
            } catch (IOException e) {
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
        this.imaBack = imaBack;
        // 图片数据,也可以是其他类型
        String[] fileArr1 = new String[imagePaths.size()];
        // fileArr1[i] holds file(i+1), so part names run from file1 to fileN in the order of
        // imagePaths.
        for (int i = 0; i < imagePaths.size(); i++) {
            int i2 = i + 1;
            fileArr1[i] = ("file" + i2);
        }
        MultipartBuilder mul = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < imagePaths.size(); i++) {
            File f = new File(imagePaths.get(i));
            // The filename in the header is the File's string form, which is the path exactly as
            // passed in. Every part is typed image/png whatever the file holds.
            Headers header = Headers.of("Content-Disposition", "form-data; name=\"" + fileArr1[i] + "\";filename=\"" + f + "\"");
            mul.addPart(header, RequestBody.create(MediaType.parse("image/png"),f));

        }
        // request body(提交类型)
        RequestBody body = mul.build();
        OkHttpClient okHClient = new OkHttpClient();
        //设置超时时间
        okHClient.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        // This request-level header is fixed and does not depend on how many parts the body holds.
        Request request = new Request.Builder()
                .url(NetApi.UPLOAD_IMG)
                .addHeader("Content-Disposition", "form-data; name=\"file1\";filename=\"file1.pdf\"")
                .post(body)
                .build();
        // enqueue returns immediately, and the result arrives through callback on OkHttp's
        // dispatcher thread.
        okHClient.newCall(request).enqueue(callback);
    }

    /**
     * 解析数据
     *
     * @param result
     * @throws Exception
     */
    public Object response(JSONObject result) throws Exception {
        // Uses the same success rule and return types as the upload parser above. A code of "200"
        // with desc OK (any case) gives a List<String>; anything else gives a DataSuccessBean.
        // JSON errors are rethrown as Exception.
        MyLog.loger("文件上传的结果值=", result + "");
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
                        int size = dataJson.length();//动态获取条目数
                        for (int i = 1; i <= size; i++) {
                            imageList.add(dataJson.getString("file" + i));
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

    /**
     * 日志拦截类
     * <p>
     * 用于使用Log输出请求或响应日志
     */

    public static class LogInterceptor implements Interceptor {

        public static String TAG = "LogInterceptor";

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            long t1;
            String content;
            // The timing covers everything downstream of chain.proceed, including later
            // interceptors and the network.
            t1 = System.currentTimeMillis();

            //获取请求。
            okhttp3.Request request = chain.request();
            okhttp3.Response response = chain.proceed(chain.request());
            long t2 = System.currentTimeMillis();

            long durTime = t2 - t1;

            okhttp3.MediaType mediaType = response.body().contentType();
            // string() consumes the body, which can be read only once, so the text is kept here
            // and a fresh body is built from it at the end. The whole body is held in memory.
            content = response.body().string();

            Log.d(TAG, "\n");
            Log.d(TAG, "----------Start----------------");
            Log.d(TAG, "| " + request.toString());
            if ("POST".equals(request.method())) {
                StringBuilder stringBuilder = new StringBuilder();
                okhttp3.RequestBody requestBody = request.body();

                // Only url-encoded form bodies have their fields logged; multipart and other
                // bodies show just the request line.
                if (requestBody instanceof FormBody) {
                    FormBody formBody = (FormBody) requestBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        stringBuilder.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
                    }
                    // 去掉末尾的逗号
                    if (stringBuilder.length() > 0) {
                        // Removes the trailing comma, so fields a=1 and b=2 are logged as a=1,b=2.
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                    Log.d(TAG, "| RequestParams:{" + stringBuilder.toString() + "}");
                }
            }

            Log.d(TAG, "| Response:" + content);
            Log.d(TAG, "----------End:" + durTime + "毫秒----------");
            // The new body keeps the original media type and the saved text, so code further up
            // the chain can still read it.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    }
}
