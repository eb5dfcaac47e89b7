package com.quadedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.quadedor.sp.SharedPreferencesHelper;
import com.quadedor.task.ParamManager;
import com.quadedor.utils.HttpUtil;
import com.quadedor.web.CommonJSFunction;
import com.quadedor.web.TencentWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app as Robolectric starts it, with HttpUtil pointed at a MockWebServer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final MockWebServer server = new MockWebServer();
    private String urlPre;

    @Before
    public void startServer() throws Exception {
        server.start();
        urlPre = ReflectionHelpers.getStaticField(HttpUtil.class, "URL_PRE");
        ReflectionHelpers.setStaticField(HttpUtil.class, "URL_PRE", server.url("/").toString());
    }

    @After
    public void stopApp() throws Exception {
        MainApp.getInstance().getSchedulePool().shutdownNow();
        server.shutdown();
        ReflectionHelpers.setStaticField(HttpUtil.class, "URL_PRE", urlPre);
        // The next test's application starts as a new process would
        ReflectionHelpers.setStaticField(SharedPreferencesHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ParamManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OkGo.class, "instance", null);
    }

    protected static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("LOAD_URL", url)).setup().get();
    }

    protected static WebView platform(Activity screen, int webViewId) {
        return (WebView) ((TencentWebView) screen.findViewById(webViewId)).getView();
    }

    protected static CommonJSFunction bridge(Activity screen, int webViewId) {
        return (CommonJSFunction) shadowOf(platform(screen, webViewId)).getJavascriptInterface(TencentWebView.JS_NAME);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * Runs the main looper, where replies arrive from OkHttp's threads, until the condition holds
     * or about five seconds have passed.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
