/*
 * Lets a listener receive a page title together with the View it came from.
 */
package com.quadedor.web;

import android.view.View;

public interface IWebCallBack {

    /**
     * 获取到网页标题回调
     *
     * @param view
     * @param title
     */
    void onReceiveTitle(View view, String title);

}
