/*
 * Drives CommonJSFunction, which each test takes from a page's common_webview, and checks what its
 * calls cause through Robolectric shadows: the web view's last loaded URL, the next started
 * intent, the latest toast, log entries and the sound pool. Each test opens a page through
 * AppTestCase helpers, calls bridge methods in a set order and asserts on their effects. Packages
 * installed in the shadow package manager and shown toasts carry over between the steps of one
 * test, so some steps reset or remove them before the next check.
 */
package com.quadedor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.quadedor.AppTestCase;
import com.quadedor.CommonActivity;
import com.quadedor.CommonTransActivity;
import com.quadedor.R;
import com.quadedor.WebViewActivity;
import com.quadedor.task.ParamManager;
import com.quadedor.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class BridgeTest extends AppTestCase {

    private static final String TAOBAO_ITEM = "https://item.taobao.com/item.htm?id=42";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens CommonActivity at route page/home; tests that also need the page itself call open and
     * bridge separately.
     */
    private CommonJSFunction bridge() {
        return bridge(open(CommonActivity.class, "page/home"), R.id.common_webview);
    }

    /**
     * Registers only a package name, which is all the shop jumps below need to treat an app as
     * present.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void reLoadUrlLoadsLinksAndRoutes() {
        CommonActivity page = open(CommonActivity.class, "page/home");
        CommonJSFunction bridge = bridge(page, R.id.common_webview);
        bridge.reLoadUrl("https://shop.example/cart");
        // Idling runs whatever the bridge posted to the main thread, so the load has happened
        // before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/cart", shadowOf(platform(page, R.id.common_webview)).getLastLoadedUrl());
        // A value with no scheme is treated as a route: "page/cart" is appended after "#/" to the
        // bundled index page, as the next assertion expects.
        bridge.reLoadUrl("page/cart");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/dist/index.html#/page/cart", shadowOf(platform(page, R.id.common_webview)).getLastLoadedUrl());
    }

    @Test
    public void finishThisPageClosesTheScreen() {
        CommonActivity page = open(CommonActivity.class, "page/home");
        bridge(page, R.id.common_webview).finishThisPage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shopJumpsOpenTheInstalledApp() {
        CommonJSFunction bridge = bridge();
        // With only Taobao present, the Taobao jump opens its DetailActivity directly.
        install("com.taobao.taobao");
        bridge.jumpToTaobao(TAOBAO_ITEM);
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", nextStarted().getComponent().getClassName());
        // Without Tmall the Tmall jump falls back to Taobao
        bridge.jumpToTmall(TAOBAO_ITEM);
        Intent intent = nextStarted();
        assertEquals("com.taobao.taobao", intent.getComponent().getPackageName());
        // The item URL is handed to Taobao unchanged as the intent's data.
        assertEquals(TAOBAO_ITEM, intent.getDataString());
        shadowOf(app.getPackageManager()).removePackage("com.taobao.taobao");
        install("com.tmall.wireless");
        bridge.jumpToTaobao(TAOBAO_ITEM);
        intent = nextStarted();
        assertEquals("com.tmall.wireless", intent.getPackage());
        assertEquals("tmall://tmallclient/?{\"action\":\"item:id=42\"}", intent.getDataString());
        install("com.jingdong.app.mall");
        bridge.jumpToJD("https://item.jd.com/100012.html");
        // The sku 100012 comes from the item path; "%22" is an encoded quote, so the id sits
        // inside encoded JSON in the link.
        assertTrue(nextStarted().getDataString().contains("%22skuId%22:%22100012%22"));
        install("com.xunmeng.pinduoduo");
        bridge.jumpToPDD("https://mobile.yangkeduo.com/goods.html?goods_id=7");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=7", nextStarted().getDataString());
        install("com.ss.android.ugc.aweme");
        bridge.jumpToDy("snssdk1128://aweme/detail/9");
        intent = nextStarted();
        // The Douyin link passes through untouched, with the intent pinned to the Douyin package.
        assertEquals("com.ss.android.ugc.aweme", intent.getPackage());
        assertEquals("snssdk1128://aweme/detail/9", intent.getDataString());
    }

    @Test
    public void shopJumpsWithoutTheAppAskToInstallIt() {
        CommonJSFunction bridge = bridge();
        // Nothing is installed in this test, so every jump only shows a toast.
        bridge.jumpToTaobao(TAOBAO_ITEM);
        assertEquals("请先安装天猫或淘宝APP", ShadowToast.getTextOfLatestToast());
        // Both shop jumps show the same text, so the toast is reset to prove the Tmall jump shows
        // its own.
        ShadowToast.reset();
        bridge.jumpToTmall(TAOBAO_ITEM);
        assertEquals("请先安装天猫或淘宝APP", ShadowToast.getTextOfLatestToast());
        bridge.jumpToJD("https://item.jd.com/1.html");
        assertEquals("请先安装京东APP", ShadowToast.getTextOfLatestToast());
        bridge.jumpToPDD("https://mobile.yangkeduo.com/goods.html");
        assertEquals("请先安装拼多多APP", ShadowToast.getTextOfLatestToast());
        bridge.jumpToDy("snssdk1128://aweme/detail/9");
        assertEquals("请先安装抖音APP", ShadowToast.getTextOfLatestToast());
        // None of the failed jumps may start any activity.
        assertNull(nextStarted());
    }

    @Test
    public void screenJumpsAlternateByTheCurrentScreen() {
        CommonJSFunction fromCommon = bridge();
        fromCommon.jumpToCommonActivity("page/a");
        // From CommonActivity both screen jumps open CommonTransActivity, and from
        // CommonTransActivity both open CommonActivity: the current screen, not the method name,
        // picks the target.
        assertEquals(CommonTransActivity.class.getName(), nextStarted().getComponent().getClassName());
        fromCommon.jumpToCommonTransActivity("page/a");
        assertEquals(CommonTransActivity.class.getName(), nextStarted().getComponent().getClassName());
        CommonJSFunction fromTrans = bridge(open(CommonTransActivity.class, "page/b"), R.id.common_webview);
        fromTrans.jumpToCommonActivity("page/b");
        assertEquals(CommonActivity.class.getName(), nextStarted().getComponent().getClassName());
        fromTrans.jumpToCommonTransActivity("page/b");
        Intent intent = nextStarted();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("page/b", intent.getStringExtra(CommonActivity.LOAD_URL));
        fromTrans.jumpToWebViewActivity("https://news.example/2");
        intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/2", intent.getStringExtra(WebViewActivity.LOAD_URL));
    }

    @Test
    public void gettersTellTheAppAndPhone() {
        CommonJSFunction bridge = bridge();
        // These expectations tie the test to the app's version name, version code and channel;
        // changing those settings means changing them here.
        assertEquals("V1.0.1", bridge.getAppVersion());
        assertEquals("2", bridge.getAppVersionCode());
        assertEquals("DZMY-MAIN", bridge.getAppChannel());
        assertEquals(Build.BRAND, bridge.getPhoneBrand());
        assertEquals(Build.MODEL, bridge.getPhoneModel());
        assertEquals(Build.VERSION.RELEASE, bridge.getPhoneVersion());
    }

    @Test
    public void deviceIdNeedsTheServersPermission() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        CommonJSFunction bridge = bridge();
        // Even with ANDROID_ID set, the id stays hidden until the server grants reqPermission.
        assertEquals("unknow", bridge.getDeviceId());
        // Queues a reply granting the permission for the request loadParam is about to send.
        reply("{\"code\":200,\"data\":{\"reqPermission\":true}}");
        ParamManager.getInstance(app).loadParam();
        // Waits up to five seconds for that request to reach the server; the reply is then handled
        // asynchronously, so waitFor polls ParamManager until the permission shows.
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> ParamManager.getInstance(app).getReqPermission());
        assertEquals("device-2", bridge.getDeviceId());
    }

    @Test
    public void jumpPermissionOpensTheAppsSettings() {
        bridge().jumpPermission();
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen is pointed at this app's own package.
        assertEquals("package:com.quadedor", intent.getDataString());
    }

    @Test
    public void setUserInfoStoresWhatUserInfoUtilReads() {
        CommonJSFunction bridge = bridge();
        bridge.setUserInfo("{\"userName\":\"张三\",\"phone\":\"13800000000\",\"custCode\":\"C001\"}");
        // A blank value must leave the stored user info alone, since the assertions read the first
        // call's values.
        bridge.setUserInfo(" ");
        assertEquals("张三", UserInfoUtil.getUserName(app));
        assertEquals("13800000000", UserInfoUtil.getPhone(app));
        assertEquals("C001", UserInfoUtil.getCustCode(app));
    }

    @Test
    public void loginByWxSendsTheRequestToWeChat() {
        CommonJSFunction bridge = bridge();
        // Clearing first makes entry 0 of the WeChat SDK's tag the one logged by this login call.
        ShadowLog.clear();
        bridge.loginByWx();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(0).msg.startsWith("sendReq"));
    }

    @Test
    public void sharesToastOnTextThatIsNotJson() {
        CommonJSFunction bridge = bridge();
        bridge.shareWx("not json");
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Moments sharing fails the same way as chat sharing on text that is not JSON.
        bridge.sharePYQ("not json");
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playMediaPlaysTheKnock() {
        CommonJSFunction bridge = bridge();
        bridge.playMedia();
        // The field is read directly because the test shares the bridge's package; only muyu_1 may
        // be played, never muyu.
        assertTrue(shadowOf(bridge.mSoundPool).wasResourcePlayed(R.raw.muyu_1));
        assertFalse(shadowOf(bridge.mSoundPool).wasResourcePlayed(R.raw.muyu));
    }
}
