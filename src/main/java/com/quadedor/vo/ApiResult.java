package com.quadedor.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务端返回：{"code": 200, "message": "", "data": {}}
 */
public class ApiResult {

    private int code;
    private String message;
    private JSONObject data;

    public void loadJSON(JSONObject json) {
        this.code = json.getIntValue("code");
        this.message = json.getString("message");
        this.data = json.getJSONObject("data");
    }

    public boolean isSucc() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

}
