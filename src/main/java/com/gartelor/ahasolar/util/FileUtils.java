/*
 * Forwards to FilePathUtils.getPath with the same arguments and returns its result unchanged.
 */
package com.gartelor.ahasolar.util;

import android.content.Context;
import android.net.Uri;

import com.gartelor.ahasolar.config.FilePathUtils;

/** Local file path of a picked Uri (see FilePathUtils). */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        return FilePathUtils.getPath(context, uri);
    }
}
