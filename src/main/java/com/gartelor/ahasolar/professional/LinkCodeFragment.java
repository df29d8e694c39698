/*
 * Builds a fixed confirmation screen: it inflates its layout, sets the accepted-code message and
 * wires the back button to pop the fragment back stack, which returns to whatever screen was
 * pushed before this one.
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

/**
 * Shown after a link code is accepted: tells the user the code is valid and that Confirm on the
 * registration screen joins the company. Its button goes back there.
 */
public class LinkCodeFragment extends SurveyFormFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_code, container, false);
        ((TextView) view.findViewById(R.id.txtLinkCodeMessage)).setText(R.string.link_code_accepted);
        Button backButton = (Button) view.findViewById(R.id.btnLinkCodeBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager() is null once the fragment is detached, so a late tap does
                // nothing instead of throwing.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        return view;
    }
}
