/*
 * Shows drawings as rows with a date-time and a preview: a fixed PDF icon for PDF links, an image
 * loaded by Glide for other links, or nothing when there is no link. The editable flag decides
 * whether the delete and photo controls appear. Each of the three controls forwards its row
 * position and a distinct action code to one listener, leaving what each action does to the
 * caller.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.DrawingModel;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.evotarsolar.app.R;

import java.util.List;

public class DrawingAdapter extends RecyclerView.Adapter<DrawingAdapter.DrawingViewHolder> {

    private List<DrawingModel> drawings;
    Context context;
    private ItemActionListener actionListener;
    /**
     * Only the exact string "1" means editable; null or any other value hides the delete and photo
     * controls.
     */
    String editable;

    public DrawingAdapter(Context context, List<DrawingModel> drawings, ItemActionListener actionListener, String editable) {
        this.drawings = drawings;
        this.context = context;
        this.actionListener = actionListener;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return drawings.size();
    }

    @Override
    public void onBindViewHolder(final DrawingViewHolder holder, final int position) {

        final DrawingModel drawingModel = drawings.get(position);
        if (editable!=null && editable.equals("1")) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
        }

        holder.dateTime.setText(drawingModel.getDateTime());
        // A null or empty URL hides the whole preview area, so neither the PDF icon nor Glide is
        // used.
        if (drawingModel.getUrl() != null && drawingModel.getUrl().length() != 0) {
            holder.imageContainer.setVisibility(View.VISIBLE);
            // A URL ending in ".pdf", in any case (e.g. ".../plan.PDF"), counts as a PDF.
            if (FilePathUtils.isPdf(drawingModel.getUrl())) {

                // PDF links are not loaded; the row shows a bundled PDF icon instead.
                holder.selectedPhoto.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_pdf_document));
            } else {

                // Glide fetches the URL and shows the placeholder drawable until the image is
                // ready.
                Glide.with(context)
                        .load(drawingModel.getUrl())
                        .placeholder(R.drawable.photoview_placeholder)
                        .into(holder.selectedPhoto);
            }

        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }


        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 0 comes from the delete icon, reachable only in editable mode
                // because the icon is GONE otherwise.
                actionListener.onAction(position, 0);
            }
        });

        holder.selectedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 comes from a tap on the preview, available whether or not the
                // adapter is editable.
                actionListener.onAction(position, 1);
            }
        });

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action code 2 comes from the photo icon, which like delete is shown only in
                // editable mode.
                actionListener.onAction(position, 2);
            }
        });

    }

    @Override
    public DrawingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_drawings, parent, false);
        return new DrawingViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is reused only for the same row.
        return position;
    }

    public class DrawingViewHolder extends RecyclerView.ViewHolder {

        ImageView photo, selectedPhoto, deleteIcon;
        LinearLayout imageContainer;
        TextView dateTime;

        public DrawingViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.ivDrawingPhoto);
            selectedPhoto = itemView.findViewById(R.id.ivSelectedDrawingPhoto);
            deleteIcon = itemView.findViewById(R.id.ivDeleteDrawingPhoto);
            imageContainer = itemView.findViewById(R.id.llDrawingImage);
            dateTime = itemView.findViewById(R.id.tvDateAndTime);
        }
    }
}
