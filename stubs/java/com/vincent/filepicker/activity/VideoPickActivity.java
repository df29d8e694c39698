// Stand-in for MultiTypeFilePicker (not served here): picks a video; the result holds "ResultPickVideo" = ArrayList<VideoFile> with each length.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPickActivity extends BaseActivity {
    public static final String RESULT_PICK_VIDEO = "ResultPickVideo";

    @Override
    protected String[] defaultSuffixes() {
        return new String[]{"mp4", "3gp", "mkv", "webm"};
    }

    @Override
    protected Intent result(List<File> picked) {
        ArrayList<VideoFile> list = new ArrayList<>();
        for (File file : picked) {
            VideoFile video = new VideoFile();
            video.setPath(file.getAbsolutePath());
            video.setDuration(duration(file));
            list.add(video);
        }
        return new Intent().putParcelableArrayListExtra(RESULT_PICK_VIDEO, list);
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unreadable length gives 0 here; the library takes the length from the
            // media store.
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
