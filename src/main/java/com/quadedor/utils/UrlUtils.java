/*
 * Returns the decoded value of one query parameter in a URL string, or null when the key is
 * absent.
 */
package com.quadedor.utils;

import android.net.Uri;

public class UrlUtils {

    public static String getUrlParam(String url, String key) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(key);
    }

}
