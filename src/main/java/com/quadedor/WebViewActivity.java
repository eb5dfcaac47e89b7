package com.quadedor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.web.IWebCallBack;
import com.quadedor.web.TencentWebView;

/**
 * 带标题栏的网页，标题取自网页
 */
public class WebViewActivity extends AppCompatActivity implements IWebCallBack {
    public static final String LOAD_URL = "LOAD_URL";
    private TencentWebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_webview);
        this.titleView = findViewById(R.id.webview_title);
        this.webView = findViewById(R.id.webview_webview);
        this.webView.setWebCallBack(this);
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        String url = getIntent().getStringExtra(LOAD_URL);
        if (url.startsWith("http")) {
            this.webView.loadPage(url);
        } else {
            this.webView.loadPage("file:///android_asset/dist/index.html#/" + url);
        }
    }

    @Override
    public void onReceiveTitle(View view, String title) {
        this.titleView.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    // Steps back through web history and closes the page when there is none left.
    private void goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }
}
