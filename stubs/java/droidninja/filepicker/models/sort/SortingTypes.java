// Stand-in for droidninja FilePicker (not served here): how documents are sorted.
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name, type, size, none
}
