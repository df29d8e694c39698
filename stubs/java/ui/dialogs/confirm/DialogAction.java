// Stand-in for a confirm-dialog library (not served here): the button of a ConfirmDialog that was pressed.
package ui.dialogs.confirm;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
