package com.quadedor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.web.TencentWebView;

public class CommonActivity extends AppCompatActivity {
    public static final String LOAD_URL = "LOAD_URL";
    private TencentWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        // Clearing the translucent-status flag and adding the draws-system-bar-backgrounds flag
        // are both needed for setStatusBarColor(0) to take effect.
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(9216);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        setContentView(R.layout.activity_common);
        this.webView = (TencentWebView) findViewById(R.id.common_webview);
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
        // Back key steps back through web history and closes the activity only when there is none
        // left.
        if (keyCode == 4) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }
}
