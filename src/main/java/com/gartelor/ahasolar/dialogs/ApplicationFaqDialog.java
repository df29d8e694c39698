/*
 * Shows a fixed FAQ text in a dialog without a title bar. On OK it closes the dialog and then
 * calls DismissListener.onDismiss. The listener is held only in a field set by newInstance, so a
 * dialog re-created by the system has none, and OK then just closes it.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.listener.DismissListener;
import com.evotarsolar.app.R;

/**
 * FAQ shown before the apply-online flow. Its OK button closes it and tells the listener, which
 * then opens the application screens.
 */
public class ApplicationFaqDialog extends DialogFragment {

    /**
     * Not kept in the arguments, so it is null after re-creation; the null check in the click
     * handler allows for that.
     */
    private DismissListener listener;

    public ApplicationFaqDialog() {
    }

    public static ApplicationFaqDialog newInstance(DismissListener listener) {
        ApplicationFaqDialog dialog = new ApplicationFaqDialog();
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
        View rootView = inflater.inflate(R.layout.application_faq_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.txt_application_faq)).setText(R.string.application_faq_text);
        Button okButton = (Button) rootView.findViewById(R.id.btn_application_faq_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the listener is called after the dialog has been asked to
                // close.
                dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return rootView;
    }
}
