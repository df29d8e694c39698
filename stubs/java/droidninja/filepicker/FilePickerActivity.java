// Stand-in for droidninja FilePicker (not served here): the MultiTypeFilePicker stand-in's file list, handing back "SELECTED_DOCS" = the picked paths.
package droidninja.filepicker;

import android.content.Intent;

import com.vincent.filepicker.activity.NormalFilePickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends NormalFilePickActivity {
    @Override
    protected Intent result(List<File> picked) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : picked) {
            paths.add(file.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, paths);
    }
}
