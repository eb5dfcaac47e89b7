package com.quadedor.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quadedor.sp.SharedPreferencesHelper;
import com.quadedor.utils.ApiCallBack;
import com.quadedor.utils.HttpUtil;
import com.quadedor.vo.ApiResult;

import java.util.HashMap;

/**
 * 服务端下发的参数，保存在SharedPreferences中，下次启动仍可用
 */
public class ParamManager {

    private static ParamManager instance;

    private final SharedPreferencesHelper spHelper;

    private ParamManager(Context context) {
        spHelper = SharedPreferencesHelper.getInstance(context);
    }

    public static synchronized ParamManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParamManager(context);
        }
        return instance;
    }

    public void loadParam() {
        HttpUtil.doGet("app/param", new HashMap<>(), new ApiCallBack() {
            @Override
            public void onSucc(ApiResult apiResult) {
                JSONObject data = apiResult.getData();
                if (data != null) {
                    spHelper.put("req_permission", data.getBooleanValue("reqPermission"));
                }
            }

            @Override
            public void onError(int errCode, String message) {
            }
        });
    }

    /**
     * 服务端是否允许获取设备信息，未下发时为false
     */
    public Boolean getReqPermission() {
        return (Boolean) spHelper.getSharedPreference("req_permission", false);
    }

}
