// Stand-in for a file-path helper library (not served here): the SiliCompressor FileUtils.getPath under another package.
package util.file.picker;

import android.content.Context;
import android.net.Uri;

public class FileUtils {
    public static String getPath(Context context, Uri uri) {
        return com.iceteck.silicompressorr.FileUtils.getPath(context, uri);
    }
}
