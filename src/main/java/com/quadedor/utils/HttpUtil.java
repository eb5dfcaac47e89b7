/*
 * Sends JSON POST and query-string GET requests through OkGo and turns each text response into an
 * ApiResult for an ApiCallBack. Relative paths get URL_PRE in front, while full http or https URLs
 * are used unchanged. Both methods follow the same outcome rules. A parsed success goes to onSucc.
 * A parsed non-success goes to onError with the result's own code and message. A parse failure
 * goes to onError with 9001, and a transport failure goes to onError with the HTTP code and
 * message. Both calls return at once, and results arrive later through OkGo's callback.
 */
package com.quadedor.utils;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadedor.vo.ApiResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    /**
     * Prefix for relative paths. It ends with a slash, so callers pass paths without a leading
     * one: "user/info" becomes URL_PRE followed by "user/info".
     */
    private static String URL_PRE = "https://app.example/";

    public static void doPost(String url, JSONObject param, ApiCallBack callBack) {
        // A url starting with "http:" or "https:" is sent as is; a null url throws here, before
        // any request is made.
        String reqUrl = (url.startsWith("http:") || url.startsWith("https:")) ? url : URL_PRE + url;
        OkGo.<String>post(reqUrl)
                .upJson(JSON.toJSONString(param))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.d("onSuccess------>", body);
                        if (callBack != null) {
                            try {
                                // Any exception from parsing or loading, including a body that is
                                // not JSON, is reported as code 9001 with the exception message.
                                JSONObject respJson = JSON.parseObject(body);
                                ApiResult result = new ApiResult();
                                result.loadJSON(respJson);
                                // Success is decided by ApiResult.isSucc, not by the HTTP status,
                                // so a 200 response can still end in onError.
                                if (result.isSucc()) {
                                    callBack.onSucc(result);
                                } else {
                                    callBack.onError(result.getCode(), result.getMessage());
                                }
                            } catch (Exception e) {
                                callBack.onError(9001, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callBack != null) {
                            // Network and HTTP failures report response.code() and
                            // response.message() directly, with no ApiResult built.
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    public static void doGet(String url, HashMap<String, Object> param, ApiCallBack callBack) {
        String reqUrl = (url.startsWith("http:") || url.startsWith("https:")) ? url : URL_PRE + url;
        Uri.Builder builder = Uri.parse(reqUrl).buildUpon();
        // With a null map, the URL is sent with no added parameters. Each value goes through
        // String.valueOf, so a null value is sent as the text "null".
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                // appendQueryParameter encodes keys and values and adds them after any query
                // already in url, e.g. {q: "a b"} adds q=a%20b.
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        OkGo.<String>get(builder.build().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.d("onSuccess------>", body);
                        if (callBack != null) {
                            try {
                                JSONObject respJson = JSON.parseObject(body);
                                ApiResult result = new ApiResult();
                                result.loadJSON(respJson);
                                if (result.isSucc()) {
                                    callBack.onSucc(result);
                                } else {
                                    callBack.onError(result.getCode(), result.getMessage());
                                }
                            } catch (Exception e) {
                                callBack.onError(9001, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callBack != null) {
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

}
