package com.norsavel.cms.jtc.api;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the API classes: posts a JSON object to a command URL and hands the answer, parsed, to a
 * ResultCallBack. The callback runs on the network thread; callers switch to the UI thread.
 */
public class BaseApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    protected Context mContext;

    public BaseApi(Context mContext) {
        this.mContext = mContext;
    }

    public interface ResultCallBack {
        void onSuccess(JSONObject result);

        /**
         * code is the HTTP status, or "-1" when no answer came or it was not JSON.
         */
        void OnFail(String code, String str);
    }

    /**
     * Turns the server's answer into what the caller reads; each API class gives its own
     * parsing, the plain answer is the JSON itself.
     */
    public Object response(JSONObject result) throws Exception {
        return result;
    }

    protected void transmitJson(String url, JSONObject params, ResultCallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(params.toString(), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.OnFail("-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    callBack.OnFail(String.valueOf(response.code()), body);
                    return;
                }
                JSONObject result;
                try {
                    result = new JSONObject(body);
                } catch (Exception e) {
                    callBack.OnFail("-1", e.getMessage());
                    return;
                }
                callBack.onSuccess(result);
            }
        });
    }
}
