package com.gartelor.ahasolar.config;

import android.content.Context;
import android.net.Uri;

/**
 * Local file path for a picked Uri.
 */
public class FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        return com.iceteck.silicompressorr.FileUtils.getPath(context, uri);
    }
}
