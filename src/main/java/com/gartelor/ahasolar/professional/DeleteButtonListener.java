/*
 * Handles a row's delete icon. With edit permission it opens a confirmation dialog whose confirm
 * callback is a DeleteConfirmListener holding this listener; otherwise it shows the no-permission
 * message.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;

import com.evotarsolar.app.R;

class DeleteButtonListener implements View.OnClickListener {
    final CustomerLeadsFragment fragment;
    final int position;

    DeleteButtonListener(CustomerLeadsFragment customerLeadsFragment, int position) {
        fragment = customerLeadsFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.permissions.getCANEDIT()) {
            // The second callback only closes the dialog.
            fragment.apiClient.showTitledDialog(fragment.getActivity(), R.string.str_confirm, "Are you sure do you want to delete this project?", R.string.no_, R.string.yes, new DeleteConfirmListener(this), (dialog, action) -> dialog.dismiss());
        } else {
            fragment.showNoPermission();
        }
    }
}
