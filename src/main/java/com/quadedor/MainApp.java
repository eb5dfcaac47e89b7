/*
 * Sets up the application and its process-wide services. onCreate records this object as the
 * singleton, configures the event bus and downloader, and warms the preference store. It then
 * builds the OkGo HTTP client with common headers, starts the X5 web core and loads parameters.
 * Other code reaches the five-thread scheduled pool and appendHeader through getInstance, and
 * appendHeader only has an effect after initOkGo has set okGo.
 */
package com.quadedor;

import android.app.Application;
import android.os.Build;

import com.quadedor.sp.SharedPreferencesHelper;
import com.quadedor.task.ParamManager;
import com.quadedor.utils.DeviceIdUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.OkHttpClient;

public class MainApp extends Application {
    public static final String CHANNEL = "DZMY-MAIN";
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    private static MainApp instance = null;
    private OkGo okGo;
    private ScheduledExecutorService schedulePool = Executors.newScheduledThreadPool(5);

    /**
     * Returns the object stored by onCreate; if called before that, it creates and keeps a bare
     * MainApp whose okGo is null.
     */
    public static synchronized MainApp getInstance() {
        if (instance == null) {
            instance = new MainApp();
        }
        return instance;
    }

    public ScheduledExecutorService getSchedulePool() {
        return this.schedulePool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so every later call to getInstance in this method sees the running
        // application.
        instance = this;
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(true);
        FileDownloader.setupOnApplicationOnCreate(this);
        // Must come before initOkGo, which reads the stored token through the same helper.
        SharedPreferencesHelper.getInstance(this);
        initOkGo();
        initX5();
        ParamManager.getInstance(this).loadParam();
    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        HttpHeaders headerCommon = new HttpHeaders();
        // Separate try blocks mean a failure reading the token still lets the device headers be
        // added; an absent token is sent as an empty x-token.
        try {
            String token = (String) SharedPreferencesHelper.getInstance(this).getSharedPreference("token", "");
            headerCommon.put("x-token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headerCommon.put("x-phone-brand", Build.BRAND);
            headerCommon.put("x-phone-model", Build.MODEL);
            headerCommon.put("x-phone-version", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerCommon.put("x-channel", CHANNEL);
        // With VERSION_CODE 2 this header carries the string "2".
        headerCommon.put("x-vercode", String.valueOf(BuildConfig.VERSION_CODE));
        headerCommon.put("x-vername", BuildConfig.VERSION_NAME);
        this.okGo = OkGo.getInstance().init(this).setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setRetryCount(3).addCommonHeaders(headerCommon);
    }

    /**
     * Adds x-deviceid to the common headers after startup. It does nothing while okGo is unset,
     * and a failure getting the id is only logged.
     */
    public void appendHeader() {
        if (this.okGo == null) {
            return;
        }
        try {
            String deviceid = DeviceIdUtil.getDeviceId(this);
            this.okGo.getCommonHeaders().put("x-deviceid", deviceid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initX5() {
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Both callbacks are empty, so the outcome of X5 initialisation is not acted on.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean bool) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }
}
