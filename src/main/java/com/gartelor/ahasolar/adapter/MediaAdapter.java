/*
 * Shows the ImageModel media of one folder. PDFs get a fixed bundled icon, and other paths are
 * loaded with Glide. Tapping an image asks the preview listener to open the whole list at that
 * position. Tapping the delete icon hands the position, list and folder name to the action
 * listener. The delete icon appears only for paths that do not start with "http".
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
import com.gartelor.ahasolar.listeners.MediaActionListener2;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<com.gartelor.ahasolar.adapter.MediaAdapter.MediaViewHolder> {

    private ArrayList<ImageModel> images;
    private MediaActionListener2 actionListener;
    /**
     * Passed through unchanged to onMediaAction so the listener knows which folder the list
     * belongs to.
     */
    private String folderName;

    private ImageActionListener previewListener;
    private Context context;

    public MediaAdapter(Context context, String folderName, ArrayList<ImageModel> images, ImageActionListener previewListener, MediaActionListener2 actionListener) {
        this.context = context;
        this.images = images;
        this.previewListener = previewListener;
        this.actionListener = actionListener;
        this.folderName = folderName;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_media, parent, false);

        return new MediaViewHolder(root);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {


        // A null path hides both the image and the delete icon, though the click listeners below
        // are still attached.
        if (images.get(position).getImage_path() != null) {
            // A type of "pdf", matched ignoring case, gets the bundled icon instead of a Glide
            // load. A null type with a non-null path throws here.
            if (images.get(position).getImage_type().equalsIgnoreCase("pdf")) {
                holder.mediaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_document));
            } else {
                // Glide shows the placeholder until the path has loaded into the image view.
                Glide.with(context).load(images.get(position).getImage_path()).
                        placeholder(R.drawable.photoview_placeholder).
                        into(holder.mediaImage);
            }
            // Only local files (not yet uploaded) can be deleted
            if (!images.get(position).getImage_path().startsWith("http")) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }else{
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }else{
            holder.deleteIcon.setVisibility(View.GONE);
            holder.mediaImage.setVisibility(View.GONE);
        }

        // The full list is passed so the preview can page through every item, not just this one.
        holder.mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewListener.onImagePreview(position, images);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder name lets the listener tell which folder's list the deleted item came
                // from.
                actionListener.onMediaAction(position, images, folderName);
            }
        });



    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Each position gets its own view type, so a holder is only rebound at its own position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView mediaImage, deleteIcon;

        public MediaViewHolder(View v) {
            super(v);
            mediaImage = (ImageView) v.findViewById(R.id.imgSurveyItem);
            deleteIcon = (ImageView) v.findViewById(R.id.imgDelete);
        }
    }

}
