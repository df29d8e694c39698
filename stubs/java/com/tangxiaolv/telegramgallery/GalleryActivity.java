// Stand-in for TelegramGallery (not served here): the MultiTypeFilePicker stand-in's image list, handing back "photos" = the picked paths.
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;

import com.vincent.filepicker.activity.ImagePickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends ImagePickActivity {
    public static final String PHOTOS = "photos";

    /**
     * Ignores the mime filter, single-photo flag and pick limit; TelegramGallery applies them in
     * its picker.
     */
    public static void openActivity(Activity activity, String[] filterMimeTypes, boolean singlePhoto, int limitPickPhoto, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class), requestCode);
    }

    @Override
    protected Intent result(List<File> picked) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : picked) {
            paths.add(file.getAbsolutePath());
        }
        return new Intent().putExtra(PHOTOS, paths);
    }
}
