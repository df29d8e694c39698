/*
 * newInstance puts the title and message into the arguments bundle, so they survive re-creation.
 * The dialog shows them without a title bar, and its OK button only closes it.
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
 * Shows a short help text under a title, closed by its OK button.
 */
public class TooltipDialog extends DialogFragment {

    public TooltipDialog() {
    }

    /**
     * A null title or message is stored as given and later shows as empty text.
     */
    public static TooltipDialog newInstance(String title, String message) {
        TooltipDialog dialog = new TooltipDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_tooltip, container, false);
        // Missing arguments, as with the plain constructor, are treated as an empty bundle.
        // getString with a default turns a missing or null title or message into "" instead of
        // failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) rootView.findViewById(R.id.txtTooltipTitle)).setText(args.getString("title", ""));
        ((TextView) rootView.findViewById(R.id.txtTooltipMessage)).setText(args.getString("message", ""));
        Button okButton = (Button) rootView.findViewById(R.id.btnTooltipOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
