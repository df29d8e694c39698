/*
 * Pages through SurveyMediaModel entries in a ViewPager, inflating one zoomable image view per
 * page. Only entries with media type 1 and a non-empty path get an image loaded through Glide.
 * Every other page keeps its layout but has the image view hidden.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.Views.TouchImageView;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImagePagerAdapter3 extends PagerAdapter {
    private Context context;
    private ArrayList<SurveyMediaModel> surveyMedia;

    public ImagePagerAdapter3(Context context, ArrayList<SurveyMediaModel> surveyMedia) {
        this.context = context;
        this.surveyMedia = surveyMedia;
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // instantiateItem returns the page's root layout, so the object here is that view and can
        // be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return surveyMedia.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent and added to the container below, because a
        // PagerAdapter must add its own page views.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.image_layout, null);
        TouchImageView mImageView = (TouchImageView) layout.findViewById(R.id.row_touch_imageview);
        SurveyMediaModel media = surveyMedia.get(position);
        // Media type 1 is the only type drawn; a type-1 entry with a null or empty path is hidden
        // the same way as other types.
        if(media.getMediaType() == 1) {

            if(media.getMediaPath() != null && media.getMediaPath().length() != 0)
                Glide.with(context).load(surveyMedia.get(position).getMediaPath()).into(mImageView);
            else
                mImageView.setVisibility(View.GONE);
        } else
            mImageView.setVisibility(View.GONE);
        // Caps zoom at a factor of 2 on every page, including pages whose image is hidden.
        mImageView.setMaxZoom(2f);
        container.addView(layout);

        return layout;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // A page matches its key by identity, since the key returned from instantiateItem is the
        // view itself.
        return view == object;
    }
}
