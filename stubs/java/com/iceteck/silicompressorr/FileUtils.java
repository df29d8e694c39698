// Stand-in for SiliCompressor (not served here): a local path for a picked uri - file:// as is, content:// from its _data column or else copied to the cache dir.
package com.iceteck.silicompressorr;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    private FileUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "picked_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                    return cursor.getString(data);
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    name = new File(cursor.getString(displayName)).getName();
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Copying the stream into the cache dir is this stub's own fallback; the library's getPath
        // returns null when the _data column gives no usable path, rather than making a copy.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
