// Stand-in for a confirm-dialog library (not served here): the material-dialogs MaterialDialog under another name; a ConfirmListener is a MaterialDialog button callback.
package ui.dialogs.confirm;

import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmDialog {
    private final MaterialDialog dialog;

    public ConfirmDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ConfirmListener extends MaterialDialog.SingleButtonCallback {
        void onClick(ConfirmDialog dialog, DialogAction action);

        @Override
        default void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
            onClick(new ConfirmDialog(dialog), DialogAction.valueOf(which.name()));
        }
    }
}
