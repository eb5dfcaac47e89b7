/*
 * Main screen that loads the remote home page into a TencentWebView. It uses stored consent
 * choices to decide whether MainApp adds a device-id header and records that the first launch is
 * over. Five seconds later it runs an update check on MainApp's shared scheduled pool. The back
 * key never exits at once, because exitBy2Click requires two presses within two seconds.
 */
package com.quadedor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.sp.SharedPreferencesHelper;
import com.quadedor.task.AppUpdateManager;
import com.quadedor.task.ParamManager;
import com.quadedor.web.TencentWebView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the pending-exit window is shared by all MainActivity instances; it is set on the
     * UI thread and reset from the Timer thread.
     */
    private static Boolean isExit = false;
    TencentWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);
        this.webView = findViewById(R.id.main_webview);
        this.webView.loadPage("http://app.example/#/page/index");
        Boolean isRefuse = (Boolean) SharedPreferencesHelper.getInstance(this).getSharedPreference("is_refuse", false);
        Boolean isReq = ParamManager.getInstance(this).getReqPermission();
        // The device id is added only when the user did not refuse in the splash dialog (a missing
        // preference reads as false) and ParamManager reports true.
        if (!isRefuse && isReq) {
            MainApp.getInstance().appendHeader();
        }
        // Clearing is_first makes SplashActivity skip its consent dialog on later launches.
        SharedPreferencesHelper.getInstance(this).put("is_first", false);
        // The delay keeps the update check off the startup path, and it runs on a pool thread, not
        // the UI thread.
        MainApp.getInstance().getSchedulePool().schedule(new Runnable() {
            @Override
            public void run() {
                AppUpdateManager.checkUpdate(MainActivity.this);
            }
        }, 5L, TimeUnit.SECONDS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press shows a hint and opens a 2-second window; a second press inside it finishes
     * and ends the process. The timer thread closes the window, then stops.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivity.isExit = false;
                    tExit.cancel();
                }
            }, 2000L);
            return;
        }
        finish();
        Runtime.getRuntime().exit(0);
    }
}
