/*
 * Backs a ViewPager of zoomable images built from ImageModel entries. Each page inflates
 * slidingimages_layout and shows the entry's image path through Glide, or a fixed no-photo
 * drawable when the path is empty. Taps go to the listener given through setListener, with the
 * page index and the whole list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.Views.TouchImageView;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter
{

    private Context context;
    private ArrayList<ImageModel> images;
    private LayoutInflater inflater;
    private ImageActionListener listener;

    // Constructor
    public ImageSliderAdapter(Context context, ArrayList<ImageModel> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * restoreState ignores its input and saveState returns null, so the adapter keeps no state of
     * its own across a save and restore, and pages are rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

        TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.image);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.black));

        // A null or empty path skips Glide and shows the no-photo drawable directly; the same
        // drawable also covers loading and a failed load.
        if(images.get(position).getImage_path() != null && !TextUtils.isEmpty(images.get(position).getImage_path())) {

            Glide.with(context).load(images.get(position).getImage_path())
                    .placeholder(R.drawable.nophotos)
                    .error(R.drawable.nophotos).into(imageView);
        }
        else {

            imageView.setImageResource(R.drawable.nophotos);
        }




        // The click calls the listener without a null check, so setListener has to run before any
        // page is tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(position,images);
            }
        });
        imageView.setMaxZoom(2);
        // Index 0 puts the new page first among the container's children; the returned layout is
        // what destroyItem removes and what isViewFromObject compares with equals.
        container.addView(imageLayout, 0);
        return imageLayout;
    }



    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }
}
