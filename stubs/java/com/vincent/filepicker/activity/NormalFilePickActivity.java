// Stand-in for MultiTypeFilePicker (not served here): picks a document of the "Suffix" types; the result holds "ResultPickFILE" = ArrayList<NormalFile>.
package com.vincent.filepicker.activity;

import android.content.Intent;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NormalFilePickActivity extends BaseActivity {
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    @Override
    protected String[] defaultSuffixes() {
        return null;
    }

    @Override
    protected Intent result(List<File> picked) {
        ArrayList<NormalFile> list = new ArrayList<>();
        for (File file : picked) {
            NormalFile normal = new NormalFile();
            normal.setPath(file.getAbsolutePath());
            list.add(normal);
        }
        return new Intent().putParcelableArrayListExtra(RESULT_PICK_FILE, list);
    }
}
