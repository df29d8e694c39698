/*
 * Shows a message with optional Yes, No and Get-it buttons and a close button, and reports taps to
 * an ActionCallback. Which buttons appear is chosen by boolean arguments. Yes reports through
 * onError, while No and close both report through onSuccess. No button dismisses the dialog
 * itself.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.config.ActionCallback;
import com.evotarsolar.app.R;

public class PopupMessageDialog extends DialogFragment {

	/**
	 * Each button calls this without a null check, so setListener must be called before any button
	 * is tapped.
	 */
	ActionCallback listener;
	private String message;
	private boolean showYes;
	private boolean showNo;
	private boolean showGetIt;
	private boolean hideGetIt;

	private void setupButtons(final View view) {

		final TextView yes = view.findViewById(R.id.txtYes);
		final TextView title = view.findViewById(R.id.txtTitle);

		final TextView no = view.findViewById(R.id.txtNo);
		final TextView close = view.findViewById(R.id.txtClose);
		final TextView getit = view.findViewById(R.id.txtGetIt);

		if (!showYes)
			yes.setVisibility(View.GONE);

		if (!showNo)
			no.setVisibility(View.GONE);

		// Text and click handling are always set up. hideGetIt stays false, so Get-it is
		// hidden unless "get_it" is true.
		if (!showGetIt && !hideGetIt)
				getit.setVisibility(View.GONE);

			// With no "message" argument, the title keeps whatever text the layout gives it.
			if(message!=null)
				title.setText(message);

			// Yes maps to onError, the reverse of what No and close report.
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onError();

				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					listener.onSuccess();
				}
			});

			// The close button is never hidden here and reports exactly as No does.
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onSuccess();

				}
			});
	}

	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.popuup_dialog, container,
				false);

		// Arguments are required, since getArguments returns null when none were set. Missing
		// "yes", "no" or "get_it" keys read as false and hide that button.
		Bundle bundle = getArguments();

		message = bundle.getString("message");
		showYes = bundle.getBoolean("yes");

		showNo = bundle.getBoolean("no");
		showGetIt = bundle.getBoolean("get_it");

		setupButtons(rootView);

		return rootView;
	}

}
