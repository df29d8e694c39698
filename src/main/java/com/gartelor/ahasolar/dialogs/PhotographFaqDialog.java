/*
 * Shows a fixed layout whose only action, the OK button, dismisses the dialog.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.evotarsolar.app.R;

/**
 * This dialog provides FAQs about photograph.
 */
public class PhotographFaqDialog extends DialogFragment {
    Button okButton;

    /**
     * The framework recreates fragments through a public no-argument constructor, for example
     * after a configuration change, so one must exist.
     */
    public PhotographFaqDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.photograph_faq_dialog, container,
                false);

        okButton = rootView.findViewById(R.id.btn_photograph_ok);

        // Dismissing is the only action, and nothing is reported back to the caller.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

}
