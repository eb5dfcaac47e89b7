package com.quadedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.quadedor.task.ParamManager;
import com.quadedor.utils.ApiCallBack;
import com.quadedor.utils.HttpUtil;
import com.quadedor.vo.ApiResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ServerTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What an ApiCallBack was handed. */
    private static class Reply implements ApiCallBack {
        ApiResult result;
        Integer errCode;
        String message;

        @Override
        public void onSucc(ApiResult apiResult) {
            result = apiResult;
        }

        @Override
        public void onError(int errCode, String message) {
            this.errCode = errCode;
            this.message = message;
        }
    }

    private Reply await(Reply reply) throws Exception {
        waitFor(() -> reply.result != null || reply.errCode != null);
        return reply;
    }

    /** Gives a call that changes nothing on success time to land. */
    private void settle() throws Exception {
        server.takeRequest(5, TimeUnit.SECONDS);
        waitFor(() -> false);
    }

    @Test
    public void paramManagerKeepsThePermissionTheServerGave() throws Exception {
        reply("{\"code\":200,\"data\":{\"reqPermission\":true}}");
        ParamManager.getInstance(app).loadParam();
        waitFor(() -> ParamManager.getInstance(app).getReqPermission());
        assertEquals("/app/param", server.takeRequest().getPath());
        // A later start has it too
        ReflectionHelpers.setStaticField(ParamManager.class, "instance", null);
        assertTrue(ParamManager.getInstance(app).getReqPermission());
    }

    @Test
    public void paramManagerFailedCallLeavesPermissionOff() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        ParamManager.getInstance(app).loadParam();
        settle();
        assertFalse(ParamManager.getInstance(app).getReqPermission());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        reply("{\"code\":200,\"data\":{\"versionCode\":3,\"url\":\"" + server.url("/quadedor.apk") + "\"}}");
        // FileDownloader asks for the first byte, then for the whole file
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        bridge(open(CommonActivity.class, "page/mine"), R.id.common_webview).checkUpdate();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The system's part: run the service FileDownloader started
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals("/app/version", server.takeRequest().getPath());
        assertEquals("/quadedor.apk", server.takeRequest().getPath());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(app.getExternalFilesDir("Documents"), install[0].getData().getLastPathSegment());
        assertEquals("APK-BYTES", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        reply("{\"code\":200,\"data\":{\"versionCode\":2,\"url\":\"" + server.url("/quadedor.apk") + "\"}}");
        com.quadedor.task.AppUpdateManager.checkUpdate(app);
        settle();
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void doPostSendsJsonAndSortsTheReplies() throws Exception {
        reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":7}}");
        JSONObject param = new JSONObject();
        param.put("name", "木鱼");
        Reply reply = await(post(param));
        assertEquals(7, reply.result.getData().getIntValue("id"));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"name\":\"木鱼\"}", request.getBody().readUtf8());

        reply("{\"code\":401,\"message\":\"请先登录\"}");
        reply = await(post(param));
        assertEquals(Integer.valueOf(401), reply.errCode);
        assertEquals("请先登录", reply.message);

        reply("<html>");
        assertEquals(Integer.valueOf(9001), await(post(param)).errCode);

        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(Integer.valueOf(500), await(post(param)).errCode);
    }

    private Reply post(JSONObject param) {
        Reply reply = new Reply();
        HttpUtil.doPost("user/save", param, reply);
        return reply;
    }

    @Test
    public void doGetSendsItsParams() throws Exception {
        reply("{\"code\":200,\"data\":{}}");
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", 2);
        Reply reply = new Reply();
        HttpUtil.doGet("goods/list", param, reply);
        assertTrue(await(reply).result.isSucc());
        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("page"));
    }
}
