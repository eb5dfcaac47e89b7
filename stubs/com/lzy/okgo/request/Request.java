package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's GET and POST requests: sends through OkGo's OkHttpClient with the common
 * headers, retries a failed call OkGo's retry count of times, and answers on the main thread.
 */
public class Request<T> {

    private final String method;
    private final String url;
    private RequestBody body;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> upJson(String json) {
        this.body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return this;
    }

    /**
     * Unlike OkGo, this builds no cache entry, common params or tag and calls no onStart or
     * onFinish.
     */
    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method, body);
        for (Map.Entry<String, String> header : okGo.getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, new Response<String>(-1, e.getMessage(), null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Any non-2xx reply goes to onError here, while OkGo sends only 404 and 5xx
                // replies there and others to onSuccess.
                deliver(callback, new Response<>(response.code(), response.message(), text), response.isSuccessful());
            }
        });
    }

    private static void deliver(final StringCallback callback, final Response<String> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
