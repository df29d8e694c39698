// Stand-in for MultiTypeFilePicker (not served here): picks an image; the result holds "ResultPickImage" = ArrayList<ImageFile>.
package com.vincent.filepicker.activity;

import android.content.Intent;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickActivity extends BaseActivity {
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";

    @Override
    protected String[] defaultSuffixes() {
        // Images are chosen by file suffix here, where the library asks the media store.
        return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    }

    @Override
    protected Intent result(List<File> picked) {
        ArrayList<ImageFile> list = new ArrayList<>();
        for (File file : picked) {
            ImageFile image = new ImageFile();
            image.setPath(file.getAbsolutePath());
            list.add(image);
        }
        return new Intent().putParcelableArrayListExtra(RESULT_PICK_IMAGE, list);
    }
}
