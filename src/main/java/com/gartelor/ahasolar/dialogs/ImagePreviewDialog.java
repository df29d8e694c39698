/*
 * Shows a single image in a TouchImageView with a close button that dismisses the dialog. The
 * image source is the "ImagePath" string argument, which Glide loads into the view.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.Views.TouchImageView;
import com.evotarsolar.app.R;

public class ImagePreviewDialog extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyFragmentDialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.image_preview_layout, container,
				false);

		TouchImageView imgPreview = (TouchImageView) rootView.findViewById(R.id.imgPreview);

		ImageView btnClose = (ImageView) rootView.findViewById(R.id.btnClose);

		btnClose.setOnClickListener(this);

		// Without arguments the preview stays empty. Glide.with(getActivity()) ties the load to
		// the activity's lifecycle and fills the view asynchronously.
		if (getArguments() != null) {
			Bundle b = getArguments();
			String path = b.getString("ImagePath");

			Glide.with(getActivity()).load(path).into(imgPreview);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// The close button is the only view wired to this handler.
		switch (v.getId()) {

			case R.id.btnClose:
				dismiss();
				break;

		}

	}

}
