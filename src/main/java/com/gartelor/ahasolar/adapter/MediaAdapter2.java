/*
 * Binds ImageModel thumbnails with Glide and reports taps to two listeners. A tap on the image
 * goes to the preview listener and a tap on the delete icon goes to the delete listener; each
 * receives the position and the whole list. onBindViewHolder first sets visibility by image type,
 * then hides the delete icon for any path that begins with "http".
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listener.MediaActionListener3;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

/**
 * Thumbnail list filtered by mediaType. Items of another image type keep their row but hide the
 * image and delete icon. In "myLeads" mode every item is shown whatever its type. mediaType must
 * be non-null.
 */
public class MediaAdapter2 extends RecyclerView.Adapter<MediaAdapter2.MediaViewHolder> {
    private Context context;
    private ArrayList<ImageModel> images;
    /**
     * This value is compared with each item's image type. The value "myLeads", in any letter case,
     * switches the adapter to showing every item.
     */
    private String mediaType;
    private ImageActionListener previewListener;
    private MediaActionListener3 deleteListener;

    public MediaAdapter2(Context context, ArrayList<ImageModel> images, String mediaType, ImageActionListener previewListener, MediaActionListener3 deleteListener) {
        this.context = context;
        this.images = images;
        this.mediaType = mediaType;
        this.previewListener = previewListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {

        // An item passes if its type equals mediaType exactly (the comparison is case-sensitive),
        // or if the adapter is in myLeads mode, whatever the item's type.
        if ((mediaType.equals(images.get(position).getImage_type())) || (mediaType.equalsIgnoreCase("myLeads"))) {

            if (mediaType.equalsIgnoreCase("myLeads")) {
                // In myLeads mode, an item with a null path hides both its image and its delete
                // icon instead of loading anything.
                if (images.get(position).getImage_path() != null)
                    Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.photoview_placeholder).into(holder.imageView);
                else {
                    holder.deleteImageView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Visibility is set back to VISIBLE before loading, so a holder that was hidden in
                // an earlier bind shows again.
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.photoview_placeholder).into(holder.imageView);
            }

        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.deleteImageView.setVisibility(View.GONE);
        }


        // This listener is attached even on rows whose image is GONE; a view that is GONE receives
        // no taps, so nothing fires for those rows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewListener.onImageClick(position, images);
            }
        });

        // remote images cannot be deleted
        if (images.get(position).getImage_path() != null) {
            // The check also matches "https", so every remote path hides the icon. Local paths
            // keep the visibility set by the type check above.
            if (images.get(position).getImage_path().startsWith("http"))
                holder.deleteImageView.setVisibility(View.GONE);
        }

        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item's own type is passed, so the listener learns its category even
                // in myLeads mode, where types are mixed.
                deleteListener.onMediaDelete(position, images, images.get(position).getImage_type());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. With 10 items there are 10
        // types, so RecyclerView reuses a holder only for the position it was created for.
        return position;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteImageView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgSurveyItem);
            deleteImageView = (ImageView) itemView.findViewById(R.id.imgDelete);
        }
    }
}
