/*
 * Inflates a dialog without a title bar, fills its text view from a string resource and closes on
 * OK. It takes no arguments and reports nothing back, so the plain constructor is all a caller
 * needs.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evotarsolar.app.R;

/**
 * Tips for measuring the roof azimuth with the compass.
 */
public class AzimuthFaqDialog extends DialogFragment {

    /**
     * The empty public constructor lets the fragment manager re-create the dialog, for example
     * after rotation.
     */
    public AzimuthFaqDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.azimuth_faq_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.txt_azimuth_faq)).setText(R.string.azimuth_faq_text);
        Button okButton = (Button) rootView.findViewById(R.id.btn_azimuth_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
