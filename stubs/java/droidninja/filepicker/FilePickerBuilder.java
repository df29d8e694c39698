// Stand-in for droidninja FilePicker (not served here): pickFile opens FilePickerActivity for the added file types (request code 234).
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerBuilder {
    private final List<String> suffixes = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /**
     * Ignored here, as are the theme, title, doc, select-all, sort and orientation setters below;
     * the library applies each.
     */
    public FilePickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        return this;
    }

    /**
     * Only the extensions are kept; the title and icon are dropped.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        suffixes.addAll(Arrays.asList(extensions));
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean status) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean status) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        return this;
    }

    public void pickFile(Fragment context) {
        Intent intent = new Intent(context.requireContext(), FilePickerActivity.class);
        if (!suffixes.isEmpty()) {
            intent.putExtra("Suffix", suffixes.toArray(new String[0]));
        }
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC);
    }
}
