/*
 * Opens a swipeable full-screen pager over a list of images handed over in the launching intent.
 * The pager starts at the requested index, and the close button ends the activity. The image-click
 * callback from the adapter is accepted but does nothing.
 */
package com.gartelor.ahasolar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.gartelor.ahasolar.adapter.ImageSliderAdapter;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImageSliderActivity extends AppCompatActivity implements ImageActionListener, View.OnClickListener {


    private ViewPager pager;
    private ArrayList<ImageModel> images;
    private int position = 0;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        initViews();
    }

    private void initViews() {
        pager = findViewById(R.id.pager);
        closeButton = findViewById(R.id.imgClose);
        // The images come from the "media" extra and the start index from "position", which
        // defaults to 0.
        images = getIntent().getParcelableArrayListExtra("media");
        position = getIntent().getIntExtra("position", 0);
        ImageSliderAdapter adapter = new ImageSliderAdapter(ImageSliderActivity.this, images);
        pager.setAdapter(adapter);
        adapter.setListener(this);
        // Called after setAdapter so the pager already has pages to move to.
        pager.setCurrentItem(position);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onImageClick(int pos,ArrayList<ImageModel> images) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }
}
