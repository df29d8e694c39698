/*
 * Collects an approve or reject choice and a remarks text, checks that a rejection has remarks,
 * and reports both through ApprovalListener.onSubmit. Unlike the cancel button, submit leaves the
 * dialog open, so the listener's owner must close it. The listener is only a field set by
 * newInstance; after the system re-creates the dialog it is null, and submit then does nothing
 * visible.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listeners.ApprovalListener;
import com.evotarsolar.app.R;

/**
 * Asks whether to approve ("1") or reject ("2") an inspection, with remarks. A rejection needs
 * remarks. The listener receives the status and the remarks; the caller dismisses the dialog.
 */
public class ApproveInspectionDialog extends DialogFragment {

    private ApprovalListener listener;

    public ApproveInspectionDialog() {
    }

    public static ApproveInspectionDialog newInstance(ApprovalListener listener) {
        ApproveInspectionDialog dialog = new ApproveInspectionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_approve_inspection, container, false);
        RadioGroup statusGroup = (RadioGroup) rootView.findViewById(R.id.rgInspectionStatus);
        RadioButton approveButton = (RadioButton) rootView.findViewById(R.id.rbApproveInspection);
        final RadioButton rejectButton = (RadioButton) rootView.findViewById(R.id.rbRejectInspection);
        final EditText remarksEdit = (EditText) rootView.findViewById(R.id.edtInspectionRemarks);
        Button submitButton = (Button) rootView.findViewById(R.id.btnSubmitApproval);
        Button cancelButton = (Button) rootView.findViewById(R.id.btnCancelApproval);
        // Approve is preselected, so the status is "1" unless the user picks reject.
        statusGroup.check(approveButton.getId());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so remarks made only of spaces count as empty. The listener receives
                // the trimmed text.
                String remarks = remarksEdit.getText().toString().trim();
                // Approval may go with empty remarks. Only a rejection is blocked, with an error
                // shown on the remarks field.
                if (rejectButton.isChecked() && remarks.isEmpty()) {
                    remarksEdit.setError(getString(R.string.please_enter_remarks));
                    return;
                }
                if (listener != null) {
                    // The status depends only on the reject button: "2" when it is checked,
                    // otherwise "1".
                    listener.onSubmit(rejectButton.isChecked() ? "2" : "1", remarks);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
