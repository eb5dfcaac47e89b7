/*
 * Returns the paths of this app's external pictures and documents directories as strings, taken
 * from getExternalFilesDir.
 */
package com.quadedor.utils;

import android.content.Context;
import android.os.Environment;

public class FileUtil {

    public static String getImageDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
    }

    public static String getFileDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
    }
}
