package com.quadedor;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

public class StartTest extends AppTestCase {

    @Test
    public void startSendsAppHeadersWithTheTokenThePageRefreshed() throws Exception {
        bridge(open(CommonActivity.class, "page/login"), R.id.common_webview).refreshToken("token-1");
        reply("{\"code\":200,\"data\":{}}");
        // The next start: MainApp asks the server for its params
        ((MainApp) RuntimeEnvironment.getApplication()).onCreate();
        Headers headers = server.takeRequest(5, TimeUnit.SECONDS).getHeaders();
        assertEquals("token-1", headers.get("x-token"));
        assertEquals(Build.BRAND, headers.get("x-phone-brand"));
        assertEquals(Build.MODEL, headers.get("x-phone-model"));
        assertEquals(Build.VERSION.RELEASE, headers.get("x-phone-version"));
        assertEquals("DZMY-MAIN", headers.get("x-channel"));
        assertEquals("2", headers.get("x-vercode"));
        assertEquals("V1.0.1", headers.get("x-vername"));
    }
}
