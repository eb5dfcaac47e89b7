/*
 * Writes and reads plain text on the system clipboard through the legacy
 * android.text.ClipboardManager.
 */
package com.quadedor.utils;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtils {

    public static void clipboardCopyText(Context context, CharSequence text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }

    /**
     * Returns 0 when the clipboard service is unavailable or holds no text, and the character
     * count otherwise; the text itself is never returned.
     */
    public static int clipboardTextLength(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = null;
        if (clipboard != null) {
            text = clipboard.getText();
        }
        return text == null ? 0 : text.length();
    }

}
