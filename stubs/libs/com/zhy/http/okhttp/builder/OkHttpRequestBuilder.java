// Stands in for okhttputils' request builders (com.zhy.http.okhttp.builder): url, headers and params of a GET
// (params in the query) or a form POST, built into an OkHttp Request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One builder serves both methods, whereas the library returns a GetBuilder or a PostFormBuilder,
 * which also take files, an id and a tag.
 */
public class OkHttpRequestBuilder {

    private final boolean post;
    private final Request.Builder request = new Request.Builder();
    private String url;
    private Map<String, String> params;

    public OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (post) form.add(param.getKey(), param.getValue());
                else httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        request.url(httpUrl.build());
        if (post) request.post(form.build());
        return new RequestCall(request.build());
    }
}
