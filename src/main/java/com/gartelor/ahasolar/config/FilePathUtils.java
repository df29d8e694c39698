/*
 * Hands Uri resolution straight to the silicompressorr library's FileUtils, and checks a path's
 * last four characters for ".pdf".
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.net.Uri;

/**
 * Local file path for a picked Uri, and whether a path or URL names a PDF.
 */
public class FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        return com.iceteck.silicompressorr.FileUtils.getPath(context, uri);
    }

    /** True when the path ends in ".pdf", in any letter case; a path without a dot is not a PDF. */
    public static boolean isPdf(String path) {
        // A path shorter than four characters gives a negative offset, and regionMatches returns
        // false for it.
        return path.regionMatches(true, path.length() - 4, ".pdf", 0, 4);
    }
}
