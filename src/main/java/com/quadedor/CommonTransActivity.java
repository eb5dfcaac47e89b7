/*
 * Shows one web page in a TencentWebView under a transparent status bar, and SplashActivity starts
 * it with an http address in LOAD_URL. onCreate reads that extra and passes it to initContentView.
 * The back key steps through web history before finishing.
 */
package com.quadedor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.web.TencentWebView;

public class CommonTransActivity extends AppCompatActivity {
    public static final String LOAD_URL = "LOAD_URL";
    private TencentWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        // The translucent-status flag must be cleared and the bar-background flag added, or
        // setStatusBarColor(Color.TRANSPARENT) has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_common);
        this.webView = findViewById(R.id.common_webview);
        String url = getIntent().getStringExtra(LOAD_URL);
        initContentView(url);
    }

    public void initContentView(String url) {
        if (url.startsWith("http")) {
            this.webView.loadPage(url);
            return;
        }
        this.webView.loadPage("file:///android_asset/dist/index.html#/" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        }
        // Back is acted on above, but false is returned for every key, so nothing is marked
        // handled.
        return false;
    }
}
