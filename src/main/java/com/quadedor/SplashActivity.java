/*
 * Launch screen and first-run consent. onCreate reads is_first, which is true when unset, and
 * either shows the notice dialog or goes straight to MainActivity. The dialog text holds two
 * tappable links that open CommonTransActivity on remote agreement pages. Both of its buttons
 * store is_refuse and continue to MainActivity, where that flag decides whether the device-id
 * header is added. Because MainActivity clears is_first, the dialog keeps showing until
 * MainActivity has run once.
 */
package com.quadedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.sp.SharedPreferencesHelper;

public class SplashActivity extends Activity {
    /**
     * The dialog and its inflated view, built in dialog() and used by both button handlers.
     */
    Dialog dialog;
    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_splash);
        Boolean isFirst = (Boolean) SharedPreferencesHelper.getInstance(this).getSharedPreference("is_first", true);
        if (isFirst) {
            dialog();
        } else {
            // finish removes the splash from the back stack, so back from MainActivity does not
            // return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    public void dialog() {
        this.dialog = new Dialog(this, R.style.dialog);
        // Inflated with no parent; setContentView attaches it to the dialog further down.
        this.dialogView = LayoutInflater.from(this).inflate(R.layout.diaologlayout, null);
        TextView dialogText = this.dialogView.findViewById(R.id.textlike);
        TextView agreeBtn = this.dialogView.findViewById(R.id.succsebtn);
        TextView refuseBtn = this.dialogView.findViewById(R.id.caclebtn);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("本个人信息保护指引将通过");
        SpannableString agreementLink = new SpannableString("《用户协议》");
        // The span covers the whole link text, from 0 to its length. Tapping it opens the
        // agreement page in CommonTransActivity with a fade transition.
        agreementLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, CommonTransActivity.class);
                // Starts with http, so CommonTransActivity loads this address as given.
                intent.putExtra(CommonTransActivity.LOAD_URL, "http://app.example/#/page/xieyi");
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 0, agreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same range as the click span, so the whole link is coloured.
        agreementLink.setSpan(new ForegroundColorSpan(Color.parseColor("#D1894A")), 0, agreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(agreementLink);
        ssb.append("与");
        SpannableString privacyLink = new SpannableString("《隐私政策》");
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, CommonTransActivity.class);
                intent.putExtra(CommonTransActivity.LOAD_URL, "http://app.example/#/page/yinsi");
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyLink.setSpan(new ForegroundColorSpan(Color.parseColor("#D1894A")), 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(privacyLink);
        ssb.append("帮助你了解我们如何收集、处理个人信息。为了给你提供更好的服务，我们向你申请以下权限和信息:\n");
        ssb.append("1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n");
        ssb.append("2.我们可能会申请位置权限，用于丰富信息推荐维度和提供基于位置的服务。城市/区县位置无需使用位置权限，仅通过ip地址确定“发现”中的城市及相关信息，不会收集精确位置信息。\n");
        ssb.append("3.为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息(口令、链接、统计参数等)。\n");
        ssb.append("4.你有权拒绝开启，拒绝授权不会影响App提供基本功能服务。\n");
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());
        dialogText.setText(ssb);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgreeClick(view);
            }
        });
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefuseClick(view);
            }
        });
        this.dialog.setContentView(this.dialogView);
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so neither the back key nor an outside touch can close it; only the two
        // buttons move on.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * The dialog is dismissed before finish so its window is not left on a finishing activity.
     * Agreeing stores is_refuse false, which together with ParamManager's flag lets MainActivity
     * add the device id.
     */
    private void onAgreeClick(View v) {
        this.dialog.dismiss();
        SharedPreferencesHelper.getInstance(this).put("is_refuse", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Refusing still opens MainActivity; is_refuse true only stops the device-id header there.
     */
    private void onRefuseClick(View v) {
        this.dialog.dismiss();
        SharedPreferencesHelper.getInstance(this).put("is_refuse", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
