/* Stand-in for the okhttputils library (com.zhy.http.okhttp): builder of a plain okhttp3 GET. */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public Request buildRequest() {
        return baseRequest().get().build();
    }
}
