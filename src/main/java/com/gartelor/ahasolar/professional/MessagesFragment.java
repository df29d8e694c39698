/*
 * Shows a fixed "No Messages Available" text and, on each resume, sets the ProfessionalHomePage
 * header title to "Message".
 */
package com.gartelor.ahasolar.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class MessagesFragment extends SurveyFormFragment {

    View rootView;
    TextView messageText;

    private void bindViews(View rootView) {
        // The text is set in code, so whatever the layout puts in this view is replaced each time
        // the view is created.
        messageText = rootView.findViewById(R.id.temp);
        messageText.setText("No Messages Available");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host activity is ProfessionalHomePage.
        if (getActivity() != null) {
            ((ProfessionalHomePage) getActivity()).homeTitle.setText("Message");
        }
    }
}
