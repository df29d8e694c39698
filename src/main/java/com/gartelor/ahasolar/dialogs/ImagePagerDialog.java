/*
 * Shows a swipeable pager of images taken from a string list in the arguments, opening at a
 * requested page, with a close button that dismisses it. The list is handed unchanged to
 * ImagePagerAdapter, which decides how each entry is displayed.
 */
package com.gartelor.ahasolar.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.gartelor.ahasolar.adapter.ImagePagerAdapter;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImagePagerDialog extends DialogFragment implements View.OnClickListener {

	private ImageView closeImageView;

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The close image is the only view registered with this listener.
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

		View rootView = inflater.inflate(R.layout.dialog_show_images, container,
				false);

		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_galleryimages);
		closeImageView = (ImageView) rootView.findViewById(R.id.btn_close_dialog_show);

		closeImageView.setOnClickListener(this);

		// Without arguments the pager gets no adapter and shows nothing. "Images" supplies the
		// list, and "position" picks the starting page, defaulting to 0 when absent.
		if (getArguments() != null) {
			Bundle b = getArguments();

			ArrayList<String> imagesList = b.getStringArrayList("Images");

			viewPager.setAdapter(new ImagePagerAdapter(getActivity(), imagesList));
			viewPager.setCurrentItem(b.getInt("position", 0));
		}

		return rootView;
	}





}
