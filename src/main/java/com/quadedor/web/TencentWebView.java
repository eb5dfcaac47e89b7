package com.quadedor.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 加载H5页面的X5 WebView，注册js调用的原生方法，网页标题通过IWebCallBack回调
 */
public class TencentWebView extends WebView {

    public static final String JS_NAME = "android";

    private IWebCallBack webCallBack;

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // 设置WebViewClient后，页面内的跳转都在本WebView中打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webCallBack != null) {
                    webCallBack.onReceiveTitle(view, title);
                }
            }
        });
        addJavascriptInterface(new CommonJSFunction(context, this), JS_NAME);
    }

    public void setWebCallBack(IWebCallBack webCallBack) {
        this.webCallBack = webCallBack;
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

}
