/*
 * Shows support contact options and hands each tap to another app. The toll-free number, the other
 * number and the call icon each open the dialer with a number from string resources filled in, and
 * the email row opens a mail chooser addressed to a resource address. onCreateView inflates the
 * layout, hides a number row whenever its string resource is empty, and wires one anonymous
 * listener per view. onResume then adjusts the host activity's header, casting it to HomePage or
 * ProfessionalHomePage according to isProfessional.
 */
package com.gartelor.ahasolar.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.evotarsolar.app.R;

public class CallSupportFragment extends SurveyFormFragment implements View.OnClickListener {

	private ImageView callImage;
	private TextView emailSentText,tollFreeText,otherNumberText;
	private LinearLayout emailLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_call_support, container, false);

		callImage=(ImageView)view.findViewById(R.id.imgAhaCall);
		emailSentText=(TextView)view.findViewById(R.id.ahaEmailSenttxt);
		tollFreeText=(TextView)view.findViewById(R.id.tvTollFree);
		otherNumberText=(TextView)view.findViewById(R.id.tvOtherNumber);

		// A number row is shown, with a label prefix, only when its resource string is non-empty.
		// With an empty string the row is set to GONE, so the user cannot tap it and dial an empty
		// "tel:" number.
		if(getResources().getString(R.string.toll_free_number)!=null && !getResources().getString(R.string.toll_free_number).equals(""))
		{
			tollFreeText.setText("Toll Free: "+getResources().getString(R.string.toll_free_number));
			tollFreeText.setVisibility(View.VISIBLE);
		}
		else
		{
			tollFreeText.setVisibility(View.GONE);
		}

		if(getResources().getString(R.string.other_number)!=null && !getResources().getString(R.string.other_number).equals(""))
		{
			otherNumberText.setText("Other: "+getResources().getString(R.string.other_number));
			otherNumberText.setVisibility(View.VISIBLE);
		}
		else
		{
			otherNumberText.setVisibility(View.GONE);
		}

		emailLayout=(LinearLayout)view.findViewById(R.id.llEmail);

		tollFreeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is involved. If no app handles the intent, the exception is logged
				// and the tap does nothing.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getResources().getString(R.string.toll_free_number)));
				try {
					startActivity(callIntent);
				} catch (ActivityNotFoundException ex) {
					Log.e("Call Exception",""+ex);
				}
			}
		});
		otherNumberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getResources().getString(R.string.other_number)));
				try {
					startActivity(callIntent);
				} catch (ActivityNotFoundException ex) {
					Log.e("Call Exception",""+ex);
				}
			}
		});

		callImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call icon dials the ahaPhone resource, which is separate from the two
				// labelled numbers above.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getResources().getString(R.string.ahaPhone)));
				try {
					startActivity(callIntent);
				} catch (ActivityNotFoundException ex) {
					Log.e("Call Exception",""+ex);
				}
			}
		});

		emailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type steers the chooser toward apps that handle email
				// messages. EXTRA_EMAIL expects an array, here holding a single recipient.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.ahaEmail)});

				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Log.e("Mail Exception",""+ex);
				}

			}
		});

		return view;
	}

	/**
	 * Required by the View.OnClickListener interface. Every view gets its own anonymous listener
	 * in onCreateView, so no view routes its clicks here.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each branch casts to a different activity type, so isProfessional must match the real
		// host or the cast throws ClassCastException. The null check skips the header update while
		// the fragment is detached. On HomePage, leftTitle replaces homeTitle, and the header
		// action view and tabs are hidden.
		if(!isProfessional){
			if (getActivity() != null) {
				((HomePage)getActivity()).leftTitle.setText(getString(R.string.drwr_call_support));
				((HomePage)getActivity()).leftTitle.setVisibility(View.VISIBLE);
				((HomePage)getActivity()).homeTitle.setVisibility(View.GONE);
				((HomePage)getActivity()).headerActionView.setVisibility(View.GONE);
				((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
			}
		}else{
			if (getActivity() != null) {
				((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.drwr_call_support));
			}
		}
	}
}
