// Stand-in for SiliCompressor (not served here / needs a device): "compresses" a video by copying it into the destination dir.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SiliCompressor {
    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * Ignores outWidth, outHeight and bitrate; SiliCompressor re-encodes the video to that size
     * and rate.
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate) throws URISyntaxException {
        File source = new File(videoFilePath);
        File target = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
