/*
 * Shows a list of photo paths or URLs as image rows loaded with Glide, and reports the position of
 * a tapped photo to a DrawerItemListener.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<GalleryPhotoAdapter.GalleryPhotoViewHolder> {

    private DrawerItemListener listener;
    /**
     * The context is used for Glide, and photos is read again at every bind and count.
     */
    Context context;
    ArrayList<String> photos;

    public GalleryPhotoAdapter(Context context, ArrayList<String> photos, DrawerItemListener listener) {
        this.context = context;
        this.photos  = photos;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(GalleryPhotoViewHolder holder, int position) {
        // Glide loads into the holder's existing ImageView, so a reused row's old picture is
        // replaced by the new request.
        Glide.with(context).load(photos.get(position)).into(holder.photoView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public GalleryPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_photo, parent, false);
        return new GalleryPhotoViewHolder(itemView);
    }

    public class GalleryPhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;

        public GalleryPhotoViewHolder( View view )
        {
            super(view);

            photoView=(ImageView)view.findViewById(R.id.row_imageView_photos);
            // The click listener is attached once per holder and reads getAdapterPosition only at
            // tap time. It therefore reports the row's current position even after the holder has
            // been rebound to another photo.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });


        }
    }
}
