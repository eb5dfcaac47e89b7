package com.quadedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadedor.task.ParamManager;
import com.quadedor.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ScreensTest extends AppTestCase {

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void splashAgreeStoresConsentAndOpensLinksAndHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.textlike);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertEquals("http://app.example/#/page/xieyi", nextStarted().getStringExtra(CommonTransActivity.LOAD_URL));
        links[1].onClick(text);
        assertEquals("http://app.example/#/page/yinsi", nextStarted().getStringExtra(CommonTransActivity.LOAD_URL));
        dialog.findViewById(R.id.succsebtn).performClick();
        assertFalse((Boolean) prefs().getSharedPreference("is_refuse", true));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefuseStoresRefusalAndOpensHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.caclebtn).performClick();
        assertTrue((Boolean) prefs().getSharedPreference("is_refuse", false));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        prefs().put("is_first", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainLoadsHomeClearsFirstLaunchAndWarnsBeforeExit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://app.example/#/page/index", shadowOf(platform(main, R.id.main_webview)).getLastLoadedUrl());
        assertFalse((Boolean) prefs().getSharedPreference("is_first", true));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainSendsDeviceIdOnlyWithConsentAndServerPermission() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        prefs().put("is_refuse", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(sentDeviceId());
        reply("{\"code\":200,\"data\":{\"reqPermission\":true}}");
        ParamManager.getInstance(RuntimeEnvironment.getApplication()).loadParam();
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> ParamManager.getInstance(RuntimeEnvironment.getApplication()).getReqPermission());
        prefs().put("is_refuse", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(sentDeviceId());
        prefs().put("is_refuse", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("device-1", sentDeviceId());
    }

    private String sentDeviceId() throws Exception {
        reply("{\"code\":200}");
        HttpUtil.doGet("ping", null, null);
        return server.takeRequest(5, TimeUnit.SECONDS).getHeader("x-deviceid");
    }

    @Test
    public void commonScreensLoadPagesAndStepBackThroughHistory() {
        for (Class<? extends Activity> screen : Arrays.asList(CommonActivity.class, CommonTransActivity.class)) {
            Activity page = open(screen, "https://shop.example/item");
            WebView web = platform(page, R.id.common_webview);
            assertEquals("https://shop.example/item", shadowOf(web).getLastLoadedUrl());
            assertEquals("file:///android_asset/dist/index.html#/page/mine",
                    shadowOf(platform(open(screen, "page/mine"), R.id.common_webview)).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("https://shop.example/list");
            shadowOf(web).pushEntryToHistory("https://shop.example/item");
            page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(page.isFinishing());
            page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void webViewScreenShowsPageTitleAndStepsBack() {
        WebViewActivity page = open(WebViewActivity.class, "https://news.example/1");
        WebView web = platform(page, R.id.webview_webview);
        assertEquals("https://news.example/1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "今日新闻");
        assertEquals("今日新闻", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        shadowOf(web).pushEntryToHistory("https://news.example/0");
        shadowOf(web).pushEntryToHistory("https://news.example/1");
        page.findViewById(R.id.webview_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void muyuTapKnocksAndAnimatesTheTextImagesInTurn() {
        MuyuActivity muyu = Robolectric.buildActivity(MuyuActivity.class).setup().get();
        int[] texts = {R.id.muyu_txt_1, R.id.muyu_txt_2, R.id.muyu_txt_3, R.id.muyu_txt_4};
        for (int tap = 0; tap < 5; tap++) {
            muyu.findViewById(R.id.muyu_wooden).performClick();
            for (int i = 0; i < texts.length; i++) {
                assertEquals(i == tap % 4, muyu.findViewById(texts[i]).getAnimation() != null);
            }
            assertEquals(tap + 1, shadowOf(muyu.mSoundPool).getResourcePlaybacks(R.raw.muyu).size());
            // The rise-and-fade runs through, and its end hides the image and clears it for reuse
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, muyu.findViewById(texts[tap % 4]).getVisibility());
            assertNull(muyu.findViewById(texts[tap % 4]).getAnimation());
        }
        // A tap while the last image still rises leaves that image its own end
        muyu.findViewById(R.id.muyu_wooden).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        muyu.findViewById(R.id.muyu_wooden).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int text : texts) {
            assertEquals(View.GONE, muyu.findViewById(text).getVisibility());
        }
    }
}
