/*
 * Reads single fields from the user-info JSON that CommonJSFunction.setUserInfo stores under the
 * "user_info" preference key. Each getter loads the stored string and returns null when it is
 * blank. Otherwise it parses the string with fastjson and returns the named field, or null when
 * the field is absent or the text fails to parse.
 */
package com.quadedor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadedor.sp.SharedPreferencesHelper;

public class UserInfoUtil {


    public static String getUserName(Context context) {
        // The empty-string default makes a key that was never set read as blank; the cast assumes
        // the stored value is a String.
        String userInfo = (String) SharedPreferencesHelper.getInstance(context).getSharedPreference("user_info", "");
        if (StringUtils.isBlank(userInfo)) {
            return null;
        }
        try {
            JSONObject userInfoJson = JSON.parseObject(userInfo);
            // Field names must match the keys the web page writes: {"userName":"abc"} yields
            // "abc", and a missing key yields null.
            return userInfoJson.getString("userName");
        } catch (Exception e) {
            return null;
        }
    }


    public static String getPhone(Context context) {
        String userInfo = (String) SharedPreferencesHelper.getInstance(context).getSharedPreference("user_info", "");
        if (StringUtils.isBlank(userInfo)) {
            return null;
        }
        try {
            JSONObject userInfoJson = JSON.parseObject(userInfo);
            return userInfoJson.getString("phone");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCustCode(Context context) {
        String userInfo = (String) SharedPreferencesHelper.getInstance(context).getSharedPreference("user_info", "");
        if (StringUtils.isBlank(userInfo)) {
            return null;
        }
        try {
            JSONObject userInfoJson = JSON.parseObject(userInfo);
            return userInfoJson.getString("custCode");
        } catch (Exception e) {
            return null;
        }
    }

}
