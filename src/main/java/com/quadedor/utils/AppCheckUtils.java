/*
 * Checks whether certain apps are installed by asking the package manager for their package info.
 * Each public check passes one fixed package name to a single private lookup.
 */
package com.quadedor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppCheckUtils {

    public static final String PKG_TAOBAO = "com.taobao.taobao";
    public static final String PKG_TMALL = "com.tmall.wireless";
    public static final String PKG_JD = "com.jingdong.app.mall";
    public static final String PKG_PDD = "com.xunmeng.pinduoduo";

    /**
     * Returns true only when getPackageInfo finds the package. An empty name returns false at
     * once, and any lookup failure, including NameNotFoundException, is logged and reported as
     * false.
     */
    private static boolean checkAppInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean checkTaobao(Context context) {
        return checkAppInstalled(context, PKG_TAOBAO);
    }

    public static boolean checkTmall(Context context) {
        return checkAppInstalled(context, PKG_TMALL);
    }

    public static boolean checkJd(Context context) {
        return checkAppInstalled(context, PKG_JD);
    }

    public static boolean checkPDD(Context context) {
        return checkAppInstalled(context, PKG_PDD);
    }

    /**
     * The package name here is an inline literal with no constant, and CommonJSFunction.jumpToDy
     * repeats the same literal.
     */
    public static boolean checkDY(Context context) {
        return checkAppInstalled(context, "com.ss.android.ugc.aweme");
    }


}
