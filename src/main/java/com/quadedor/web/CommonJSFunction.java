/*
 * Gives pages in a TencentWebView native actions through @JavascriptInterface methods. These
 * reload or close pages, open other in-app screens, deep-link into installed apps, report app and
 * device details, store the token and user info, start a WeChat login request and play a preloaded
 * sound. The constructor registers the WeChat API and loads the sound once, and later calls reuse
 * those objects. JavaScript calls arrive on a background thread, so WebView work is posted to the
 * view, while activities are started directly from the Context. Methods that return "true" give
 * the page a string result to check.
 */
package com.quadedor.web;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadedor.BuildConfig;
import com.quadedor.CommonActivity;
import com.quadedor.CommonTransActivity;
import com.quadedor.MainApp;
import com.quadedor.R;
import com.quadedor.WebViewActivity;
import com.quadedor.sp.SharedPreferencesHelper;
import com.quadedor.task.AppUpdateManager;
import com.quadedor.task.ParamManager;
import com.quadedor.utils.AppCheckUtils;
import com.quadedor.utils.DeviceIdUtil;
import com.quadedor.utils.StringUtils;
import com.quadedor.utils.ToastUtils;
import com.quadedor.utils.UrlUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * webview加载的js调用的原生方法，执行不要耗时太长
 */
public class CommonJSFunction {

    /**
     * WeChat API handle, created and registered in the constructor and used by loginByWx.
     */
    private IWXAPI api;
    /**
     * One pool per instance; load holds the sound ID that the constructor gets for R.raw.muyu_1,
     * and playMedia plays that ID.
     */
    SoundPool mSoundPool;
    int load;

    /**
     * The hosting Context; several methods branch on, or cast to, its concrete activity type.
     */
    private Context mContext;
    private TencentWebView mWebView;

    /**
     * registerApp must follow createWXAPI. The sound is loaded here so that load already holds an
     * ID when playMedia runs; SoundPool.load returns that ID at once while decoding continues in
     * the background.
     */
    public CommonJSFunction(Context context, TencentWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
        api = WXAPIFactory.createWXAPI(context, MainApp.WX_APPID, true);
        api.registerApp(MainApp.WX_APPID);
        // Allows up to 60 streams playing at once on the music stream; the last argument is the
        // sample-rate converter quality.
        mSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
        load = mSoundPool.load(this.mContext, R.raw.muyu_1, 1);
    }

    /**
     * 重新加载某路径网页资源
     *
     * @param url
     * @return
     */
    @JavascriptInterface
    public String reLoadUrl(String url) {
        // A url beginning with "http" is loaded as is. Anything else is treated as a route in the
        // bundled single-page app, so "home" loads the asset index.html with "#/home" appended.
        // Both go through post because WebView methods must run on the UI thread.
        if (url.startsWith("http")) {
            mWebView.post(() -> mWebView.loadPage(url));
        } else {
            mWebView.post(() -> mWebView.loadPage("file:///android_asset/dist/index.html" + "#/" + url));
        }
        return "true";
    }

    @JavascriptInterface
    public String refreshToken(String token) {
        // Stores the page's token under the "token" preference key, with no check on its value.
        SharedPreferencesHelper.getInstance(this.mContext)
                .put("token", token);
        return "true";
    }

    @JavascriptInterface
    public String finishThisPage() {
        // When the Context is not an AppCompatActivity, nothing is closed, but "true" is still
        // returned.
        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).finish();
        }
        return "true";
    }

    /**
     * 跳转至某个淘宝商品页，传参是商品链接
     *
     * @param goodsId
     */
    @JavascriptInterface
    public void jumpToTaobao(String goodsId) {

        // When this app is missing, the call falls back to jumpToTmall if the other app is
        // installed. jumpToTmall only calls back here when its own app is missing, and this branch
        // runs only when checkTaobao has already failed, so the two methods cannot call each other
        // in a loop.
        if (!AppCheckUtils.checkTaobao(mContext)) {
            if (AppCheckUtils.checkTmall(mContext)) {
                jumpToTmall(goodsId);
            } else {
                ToastUtils.longToast(mContext, "请先安装天猫或淘宝APP");
            }
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The parameter is parsed as a URI and passed as data to an explicit detail activity of
        // that app.
        intent.setData(Uri.parse(goodsId));
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 跳转至京东某个商品页
     *
     * @param goodUrl
     */
    @JavascriptInterface
    public void jumpToJD(String goodUrl) {

        if (!AppCheckUtils.checkJd(mContext)) {
            ToastUtils.longToast(mContext, "请先安装京东APP");
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // If the link has no ".html", indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. If there is no "/" before it, lastIndexOf returns -1
        // and the whole prefix is kept.
        String spuId = goodUrl.substring(0, goodUrl.indexOf(".html"));
        spuId = spuId.substring(spuId.lastIndexOf("/") + 1);
        // 商品链接中最后一个"/"与".html"之间的部分即为skuId
        intent.setData(Uri.parse("openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + Uri.encode(spuId) + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D"));
        // setPackage limits resolution to the app checked above, so no other handler is offered
        // the deep link.
        intent.setPackage(AppCheckUtils.PKG_JD);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 跳转至某个天猫商品页
     *
     * @param goodsId
     */
    @JavascriptInterface
    public void jumpToTmall(String goodsId) {
        // Mirrors jumpToTaobao's fallback; it reaches jumpToTaobao only when this app is missing
        // and the other one is present.
        if (!AppCheckUtils.checkTmall(mContext)) {
            if (AppCheckUtils.checkTaobao(mContext)) {
                jumpToTaobao(goodsId);
            } else {
                ToastUtils.longToast(mContext, "请先安装天猫或淘宝APP");
            }
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Only the id query parameter of the link is used, e.g. "...?id=123&x=1" gives 123. If the
        // parameter is absent, the text "null" ends up in the deep link.
        String goodsIdValue = UrlUtils.getUrlParam(goodsId, "id");
        intent.setData(Uri.parse("tmall://tmallclient/?{\"action\":\"item:id=" + goodsIdValue + "\"}"));
        intent.setPackage(AppCheckUtils.PKG_TMALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpToPDD(String url) {
        if (!AppCheckUtils.checkPDD(mContext)) {
            ToastUtils.longToast(mContext, "请先安装拼多多APP");
            return;
        }
        // Swaps the web prefix for the app's own scheme and keeps the rest, so prefix +
        // "goods.html?x=1" becomes the scheme + "goods.html?x=1". A url without that prefix is
        // appended whole.
        String pddUrl = "pinduoduo://com.xunmeng.pinduoduo/" + url.replace("https://mobile.yangkeduo.com/", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pddUrl));
        intent.setPackage(AppCheckUtils.PKG_PDD);
        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike the other jumps, so this call expects
        // mContext to be an activity.
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpToDy(String url) {
        if (!AppCheckUtils.checkDY(mContext)) {
            ToastUtils.longToast(mContext, "请先安装抖音APP");
            return;
        }
        // The url is handed to the app unchanged, so the page must already supply a link that app
        // accepts.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));   //此为uri
        intent.setPackage("com.ss.android.ugc.aweme");
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public String jumpToCommonActivity(String url) {
        // Alternates between the two activity classes: a call from CommonActivity opens
        // CommonTransActivity, and any other activity opens CommonActivity. The target reads the
        // page from the LOAD_URL extra, and both branches cast mContext to AppCompatActivity.
        if (mContext instanceof CommonActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, CommonTransActivity.class);
            intent.putExtra("LOAD_URL", url);
            activity.startActivity(intent);
        } else {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, CommonActivity.class);
            intent.putExtra("LOAD_URL", url);
            activity.startActivity(intent);
        }
        return "true";
    }

    @JavascriptInterface
    public String jumpToCommonTransActivity(String url) {
        // Mirrors jumpToCommonActivity: called from CommonTransActivity it opens CommonActivity,
        // and from anywhere else it opens CommonTransActivity.
        if (mContext instanceof CommonTransActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, CommonActivity.class);
            intent.putExtra("LOAD_URL", url);
            activity.startActivity(intent);
        } else {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, CommonTransActivity.class);
            intent.putExtra("LOAD_URL", url);
            activity.startActivity(intent);
        }
        return "true";
    }

    @JavascriptInterface
    public String jumpToWebViewActivity(String url) {
        // A Context that is not an AppCompatActivity is skipped here rather than cast, and "true"
        // is still returned.
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("LOAD_URL", url);
            activity.startActivity(intent);
        }
        return "true";
    }

    /**
     * APP版本名称
     *
     * @return
     */
    @JavascriptInterface
    public String getAppVersion() {
        // Falls back to "v1.0.0" when the build's version name is blank.
        return StringUtils.isBlank(BuildConfig.VERSION_NAME) ? "v1.0.0" : BuildConfig.VERSION_NAME;
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        try {
            return String.valueOf(BuildConfig.VERSION_CODE);
        } catch (Exception e) {
            return "unknow";
        }
    }

    @JavascriptInterface
    public String getAppChannel() {
        // A blank MainApp.CHANNEL yields "CHANNEL_UNKNOW", so the page always receives a non-empty
        // string.
        return StringUtils.isNotBlank(MainApp.CHANNEL) ? MainApp.CHANNEL : "CHANNEL_UNKNOW";
    }

    @JavascriptInterface
    public String getPhoneBrand() {
        return Build.BRAND;
    }

    @JavascriptInterface
    public String getPhoneModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Stays "unknow" unless getReqPermission returns true and DeviceIdUtil returns normally;
        // any exception keeps that default.
        String deviceId = "unknow";
        try {
            if (ParamManager.getInstance(mContext).getReqPermission()) {
                deviceId = DeviceIdUtil.getDeviceId(mContext);
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    @JavascriptInterface
    public void jumpPermission() {
        // Opens the system settings page for this app's package, where the user can manage its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void checkUpdate() {
        AppUpdateManager.checkUpdate(mContext);
    }

    /**
     * 设置用户基本信息
     *
     * @param userInfoStr 是一个json 字符串 "{"userName":"用户名","phone":"用户手机号","custCode":"用户id"}"
     */
    @JavascriptInterface
    public void setUserInfo(String userInfoStr) {
        // Blank input keeps the earlier stored value. Any other string is stored without parsing,
        // so UserInfoUtil getters later return null if it is not valid JSON.
        if (StringUtils.isBlank(userInfoStr)) {
            return;
        }
        SharedPreferencesHelper.getInstance(mContext).put("user_info", userInfoStr);
    }

    @JavascriptInterface
    public void loginByWx() {
        // Asks for authorization with the "snsapi_userinfo" scope; sendReq only sends the request,
        // and no result comes back to this method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * 分享微信，当前仅解析分享参数
     */
    @JavascriptInterface
    public void shareWx(String reqParam) {
        try {
            // Any failure while reading the fields shows a "数据解析失败" toast and returns.
            JSONObject reqJson = JSON.parseObject(reqParam);
            String title = reqJson.getString("title");
            String des = reqJson.getString("des");
            String shareUrl = reqJson.getString("url");
            String imageUrl = reqJson.getString("img");
        } catch (Exception e) {
            ToastUtils.longToast(mContext, "数据解析失败");
            return;
        }
    }

    /**
     * 分享朋友圈，当前仅解析分享参数
     */
    @JavascriptInterface
    public void sharePYQ(String reqParam) {
        try {
            // Same handling as shareWx: any failure while reading the fields shows a toast and
            // returns.
            JSONObject reqJson = JSON.parseObject(reqParam);
            String title = reqJson.getString("title");
            String des = reqJson.getString("des");
            String shareUrl = reqJson.getString("url");
            String imageUrl = reqJson.getString("img");
        } catch (Exception e) {
            ToastUtils.longToast(mContext, "数据解析失败");
            return;
        }
    }

    /**
     * 播放媒体文件
     */
    @JavascriptInterface
    public void playMedia() {
        //SoundPool（播放多个声音时需要）
        mSoundPool.play(
                load, //int soundID
                1, //float leftVolume
                1, //float rightVolume
                1, //int priority 优先级0-无优先级之分
                0, //int loop 不循环
                1); //float rate 1 正常播放速度
    }

}
