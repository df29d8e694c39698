/*
 * Shows media thumbnails from ImageModel entries, each with a delete icon, filtered by the
 * imageType given at construction. A row is drawn when its entry's type matches imageType exactly,
 * or for every entry when imageType is myLeads; other rows have both views hidden. PDFs get a PDF
 * placeholder and other files a photo placeholder, both loaded through Glide. Taps on the
 * thumbnail go to the ImageActionListener and taps on the delete icon to the MediaActionListener3,
 * each with the position and the full list.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.listener.MediaActionListener3;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ImageMediaAdapter extends RecyclerView.Adapter<ImageMediaAdapter.ImageMediaViewHolder> {

    private Context context;
    private ArrayList<ImageModel> images;
    /**
     * Filter value compared case-sensitively with each entry's type; the value myLeads, in any
     * letter case, switches the filter off.
     */
    private String imageType;
    private ImageActionListener itemListener;
    private MediaActionListener3 actionListener;

    public ImageMediaAdapter(Context context, ArrayList<ImageModel> images, String imageType, ImageActionListener listener, MediaActionListener3 mediaListener) {
        this.context = context;
        this.images = images;
        this.imageType = imageType;
        itemListener = listener;
        actionListener = mediaListener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(final ImageMediaViewHolder holder, final int position) {

        // Example: with imageType A, an entry of type A is drawn and one of type B takes the
        // hiding branch below; with imageType myLeads, both are drawn.
        if (imageType.equals(images.get(position).getImage_type()) || imageType.equalsIgnoreCase("myLeads")) {

            if (imageType.equalsIgnoreCase("myLeads")) {
                // In myLeads mode a null path leaves nothing to show, so both the thumbnail and
                // the delete icon are hidden.
                if (images.get(position).getImage_path() != null) {
                    String image_path = images.get(position).getImage_path();
                    // isPdf only chooses the placeholder; the same path is handed to Glide in both
                    // cases.
                    if (FilePathUtils.isPdf(image_path))
                        ((RequestBuilder) Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.ic_pdf)).into(holder.imageView);
                    else
                        ((RequestBuilder) Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.photoview_placeholder)).into(holder.imageView);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                // Set to visible explicitly, because the outer else below can set these views to
                // GONE.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                String image_path = images.get(position).getImage_path();
                if (FilePathUtils.isPdf(image_path))
                    ((RequestBuilder) Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.ic_pdf)).into(holder.imageView);
                else
                    ((RequestBuilder) Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.photoview_placeholder)).into(holder.imageView);
            }
        } else {
            // Entries of another type are hidden but stay in the list, so positions passed to the
            // listeners still index the full list.
            holder.imageView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        }

        // Listeners are set even on hidden rows; a view that is GONE receives no taps.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onImageClick(position, images);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's own type is passed, not imageType, so in myLeads mode the receiver
                // still learns which kind of media the delete was for.
                actionListener.onDeleteClick(position, images, images.get(position).getImage_type());

            }
        });
    }

    @Override
    public ImageMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_media, viewGroup, false);
        return new ImageMediaViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder's visibility settings stay with the row they
        // were set for.
        return position;
    }

    public class ImageMediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteView;

        public ImageMediaViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgSurveyItem);
            deleteView = (ImageView) itemView.findViewById(R.id.imgDelete);
        }
    }
}
