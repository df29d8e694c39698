/*
 * Supplies a ViewPager with one image page per URL in the list. instantiateItem inflates
 * pager_item, has Glide load that URL into its ImageView and adds the page to the container.
 * destroyItem and isViewFromObject both treat the returned object as that page's root view.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImagePagerAdapter2 extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<String> imageUrls;

    public ImagePagerAdapter2(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, so this cast needs pager_item's
        // root to be a LinearLayout.
        container.removeView((LinearLayout)object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.pager_item,container,false);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.pager_imageView);

        // The same placeholder drawable shows while the URL loads and stays in place if the load
        // fails.
        Glide.with(context).load(imageUrls.get(position)).error(R.drawable.photoview_placeholder)
                .placeholder(R.drawable.photoview_placeholder).into(imageView);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout)object);
    }
}
