/*
 * Interface through which HttpUtil hands back either a parsed success result or an error code with
 * its message.
 */
package com.quadedor.utils;

import com.quadedor.vo.ApiResult;

public interface ApiCallBack {

    public void onSucc(ApiResult apiResult);

    public void onError(int errCode, String message);

}
