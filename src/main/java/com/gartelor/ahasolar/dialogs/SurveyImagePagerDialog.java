/*
 * Shows survey images in a swipeable pager that opens at a chosen page, with a close button that
 * dismisses it. Unlike ImagePagerDialog, it reads a parcelable list rather than strings and uses
 * ImagePagerAdapter3.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.gartelor.ahasolar.adapter.ImagePagerAdapter3;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SurveyImagePagerDialog extends DialogFragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Only the close image is registered with this listener.
		if (id == R.id.btn_close_dialog_show) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyFragmentDialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.dialog_show_survery_images, container,
				false);

		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_galleryimages);

		ImageView closeImageView = (ImageView) rootView.findViewById(R.id.btn_close_dialog_show);

		closeImageView.setOnClickListener(this);


		// Without arguments the pager gets no adapter and shows nothing.
		if (getArguments() != null) {
			Bundle b = getArguments();

			// The list is read untyped and passed to ImagePagerAdapter3 unchanged. "position"
			// falls back to 0 when absent, so the pager opens on the first image.
			ArrayList imagesList = b.getParcelableArrayList("survey_images");
			int selectedPoisiton = b.getInt("position");
			viewPager.setAdapter(new ImagePagerAdapter3(getActivity(), imagesList));
			viewPager.setCurrentItem(selectedPoisiton);
		}

		return rootView;
	}





}
