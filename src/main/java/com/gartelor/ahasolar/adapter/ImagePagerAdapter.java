/*
 * Feeds a ViewPager with one zoomable page per image URL. Each page is inflated, its image is
 * loaded with Glide, and it is added to the pager container and returned as its own key.
 * isViewFromObject matches that key by identity, and destroyItem removes the same view again.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.Views.TouchImageView;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> images;
    private Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so addView below attaches it with the container's default
        // layout params.
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.image_layout, null);
        TouchImageView imageView = itemView.findViewById(R.id.row_touch_imageview);
        Glide.with(context).load(images.get(position)).into(imageView);
        // Caps pinch zoom at a factor of 2.
        imageView.setMaxZoom(2f);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
