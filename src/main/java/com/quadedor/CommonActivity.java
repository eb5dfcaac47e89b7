/*
 * Hosts one web page in a TencentWebView under a transparent status bar. onCreate reads the
 * LOAD_URL extra from the starting Intent and passes it to initContentView, which chooses a remote
 * or bundled page. The back key steps back through the web view's history and finishes the
 * activity once no history is left.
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

public class CommonActivity extends AppCompatActivity {
    /**
     * Intent extra key under which callers pass the url or route to load.
     */
    public static final String LOAD_URL = "LOAD_URL";
    private TencentWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        // Clearing the translucent-status flag and adding the draws-system-bar-backgrounds flag
        // are both needed for setStatusBarColor(Color.TRANSPARENT) to take effect.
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
        // Every key, back included, returns false, so no event is reported as handled here.
        return false;
    }
}
