package com.gartelor.ahasolar.professional;

import com.gartelor.ahasolar.config.ApiConfig;

import c.a.a.b_2;
import c.a.a.f_2;

/**
 * On Yes, starts the delete for the project id stored in the row's name field. When offline it
 * does nothing.
 */
class DeleteConfirmListener implements f_2.m {
    final DeleteButtonListener listener;

    DeleteConfirmListener(DeleteButtonListener buttonListener) {
        listener = buttonListener;
    }

    @Override
    public void a(f_2 dialog, b_2 action) {

        if (listener.fragment.dialogHelper.isNetworkAvailable()) {
            listener.fragment.new DeleteProjectTask(listener.position).execute(ApiConfig.ApiEndpoints.DELETE_PROJECT_ENDPOINT,
                    listener.fragment.leads.get(listener.position).getName());
        }

    }
}
