package com.quadedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.quadedor.utils.ClipboardUtils;
import com.quadedor.utils.FileUtil;
import com.quadedor.utils.RUtil;
import com.quadedor.utils.UrlUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clipboardCopiesAndMeasuresText() {
        assertEquals(0, ClipboardUtils.clipboardTextLength(app));
        ClipboardUtils.clipboardCopyText(app, "功德+1");
        assertEquals(4, ClipboardUtils.clipboardTextLength(app));
    }

    @Test
    public void urlUtilsReadsAQueryParameter() {
        assertEquals("42", UrlUtils.getUrlParam("https://detail.tmall.com/item.htm?spm=a1&id=42", "id"));
    }

    @Test
    public void rNumStrGivesTheAskedDigits() {
        assertTrue(RUtil.rNumStr(7, 6).matches("7\\d{5}"));
        assertTrue(RUtil.rNumStr(null, 4).matches("[1-9]\\d{3}"));
    }

    @Test
    public void fileUtilGivesTheAppsFolders() {
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString(), FileUtil.getImageDir(app));
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString(), FileUtil.getFileDir(app));
    }
}
