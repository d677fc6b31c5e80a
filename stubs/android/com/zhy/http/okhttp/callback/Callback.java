/* Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback of a request.
 * parseNetworkResponse runs on OkHttp's thread; onBefore, onResponse, onError and onAfter run on
 * the Android main thread. Callers use it raw (extends Callback) or generic (Callback<Bean>). */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called on the main thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Decides whether the answer is parsed (true) or handed to onError (false): 2xx only. */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Turns the answer into the value handed to onResponse; runs on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
