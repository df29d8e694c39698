/*
 * Shows thumbnails of expense attachments: a URL ending in ".pdf" gets a fixed document icon, and
 * any other URL loads through Glide with a placeholder. The delete button appears only when the
 * adapter is built with showDelete set. Delete clicks go to a listener supplied through
 * setMediaListener, which must be called before any delete is tapped.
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
import com.gartelor.ahasolar.model.ExpenseMedia;
import com.gartelor.ahasolar.config.FilePathUtils;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ExpenseMediaAdapter extends RecyclerView.Adapter<ExpenseMediaAdapter.MediaViewHolder> {

    private Context context;
    private ArrayList<ExpenseMedia> mediaItems;
    private DrawerItemListener listener;
    private boolean showDelete;

    public ExpenseMediaAdapter(Context context, ArrayList<ExpenseMedia> mediaItems, boolean showDelete){
        this.context=context;
        this.mediaItems=mediaItems;
        this.showDelete=showDelete;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        // Visibility is set on every bind, so a reused holder never keeps the previous state.
        if(showDelete){
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else{
            holder.deleteButton.setVisibility(View.GONE);
        }

        if(mediaItems.get(position).getFile_url() != null){
            // A URL ending in ".pdf", in any case, takes the PDF drawable.
            String url = mediaItems.get(position).getFile_url();
            if(FilePathUtils.isPdf(url)){
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf_document));
            } else{
                Glide.with(context).load(mediaItems.get(position).getFile_url()).placeholder(R.drawable.photoview_placeholder).into(holder.image);
            }
        } else{
            // An item with no URL hides both the image and its delete button.
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again so a click does nothing when delete is off; the listener is not
                // null-checked here.
                if(showDelete){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_media,parent,false);
        MediaViewHolder holder=new MediaViewHolder(v);
        return holder;
    }

    /**
     * Required before the first delete click when showDelete is true; ExpenseAdapter never calls
     * it, since it builds this adapter with delete hidden.
     */
    public void setMediaListener(DrawerItemListener listener){
        this.listener=listener;
    }
    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        ImageView deleteButton;

        public MediaViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.imgSurveyItem);
            deleteButton=itemView.findViewById(R.id.imgDelete);
        }
    }
}
