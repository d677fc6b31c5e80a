/* Stand-in for the okhttputils library (com.zhy.http.okhttp): builder of a POST whose body is a
 * string, turned into an okhttp3 RequestBody. */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content = "";
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public Request buildRequest() {
        MediaType type = mediaType != null ? mediaType : TEXT_PLAIN;
        return baseRequest().post(RequestBody.create(content, type)).build();
    }
}
