package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's StringCallback: runs on the main thread, onSuccess for a 2xx reply and
 * onError for any other reply or a network failure.
 */
public abstract class StringCallback {

    /**
     * Only these two callbacks exist; OkGo's StringCallback also has onStart and onFinish, never
     * called here.
     */
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
