// Stand-in for droidninja FilePicker (not served here): request code and result key.
package droidninja.filepicker;

public final class FilePickerConst {
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
