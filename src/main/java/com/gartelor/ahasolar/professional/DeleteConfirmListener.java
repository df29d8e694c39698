/*
 * Runs after a delete is confirmed: it reaches the fragment and row position through the button
 * listener and starts DeleteProjectTask with that lead's getName value, its id.
 */
package com.gartelor.ahasolar.professional;

import com.gartelor.ahasolar.config.ApiConfig;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    final DeleteButtonListener listener;

    DeleteConfirmListener(DeleteButtonListener buttonListener) {
        listener = buttonListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {

        // Offline, nothing is sent and no message is shown.
        if (listener.fragment.apiClient.isNetworkAvailable()) {
            listener.fragment.new DeleteProjectTask(listener.position).execute(ApiConfig.ApiEndpoints.DELETE_PROJECT_ENDPOINT,
                    listener.fragment.leads.get(listener.position).getName());
        }

    }
}
