/*
 * Feeds a RecyclerView of survey media tiles from a shared list of SurveyMediaModel, each tile
 * showing one image and a delete icon inflated from the row_media layout. The displayMode given at
 * construction picks what is drawn: type 1 items by media path in mode 1, or type 2 items by
 * thumbnail name in mode 2. Any item that fails the type check or has an empty source is set to
 * GONE. A tap on the image or the delete icon passes the current position and the item to the
 * matching listener from the constructor.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.MediaActionListener;
import com.gartelor.ahasolar.listener.MediaDeleteListener;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class SurveyMediaAdapter extends RecyclerView.Adapter<SurveyMediaAdapter.MediaViewHolder> {

    private Context context;
    /**
     * Held by reference; click handlers index into it at tap time, so it must still match the
     * adapter's positions when a tile is tapped.
     */
    private ArrayList<SurveyMediaModel> mediaList;
    private MediaActionListener mediaClickListener;
    private MediaDeleteListener mediaDeleteListener;
    /**
     * Only 1 and 2 are handled; with any other value, rows are bound without changing any view.
     */
    private int displayMode;

    /**
     * Both listeners are invoked without null checks, so they must be supplied whenever tiles can
     * be tapped.
     */
    public SurveyMediaAdapter(Context context, ArrayList<SurveyMediaModel> mediaList, MediaActionListener mediaClickListener, MediaDeleteListener mediaDeleteListener, int displayMode) {

        this.context = context;
        this.mediaList = mediaList;
        this.mediaClickListener=mediaClickListener;
        this.mediaDeleteListener=mediaDeleteListener;
        this.displayMode=displayMode;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, final int position) {

        SurveyMediaModel mediaModel = mediaList.get(position);
       // displayMode 1 shows photos (media type 1), 2 shows video thumbnails (media type 2)
       if(displayMode==1){
           if(mediaModel.getMediaType()==1){
               // The null check runs before length(), so a missing path takes the hidden branch
               // instead of throwing.
               if(mediaModel.getMediaPath()!=null && mediaModel.getMediaPath().length()!=0){
                   // The image is set visible before loading, so a tile that qualifies is shown
                   // whatever state its holder was last left in.
                   holder.mediaImage.setVisibility(View.VISIBLE);
                   if(mediaModel.getMediaPath().startsWith("http")){
                       holder.deleteButton.setVisibility(View.VISIBLE);
                       // Both branches load the same path with Glide and show the delete icon; the
                       // http prefix only changes the order of the two calls.
                       Glide.with(context).load(mediaModel.getMediaPath()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                   }
                   else{
                       Glide.with(context).load(mediaModel.getMediaPath()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                       holder.deleteButton.setVisibility(View.VISIBLE);
                   }

               }
               else{
                   holder.mediaImage.setVisibility(View.GONE);
                   holder.deleteButton.setVisibility(View.GONE);
               }

           }
           else{
               holder.mediaImage.setVisibility(View.GONE);
               holder.deleteButton.setVisibility(View.GONE);
           }

       }
       else if(displayMode==2){
           if(mediaModel.getMediaType()==2){
               // Video items are judged by their thumbnail name. For example, a type 2 item with a
               // thumb name of null is hidden even if its media path is filled.
               if(mediaModel.getThumb_name()!=null && mediaModel.getThumb_name().length()!=0){
                   holder.mediaImage.setVisibility(View.VISIBLE);
                   if(mediaModel.getThumb_name().startsWith("http")){
                       holder.deleteButton.setVisibility(View.VISIBLE);
                       Glide.with(context).load(mediaModel.getThumb_name()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                   }
                   else{
                       Glide.with(context).load(mediaModel.getThumb_name()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                       holder.deleteButton.setVisibility(View.VISIBLE);
                   }

               }
               else{
                   holder.mediaImage.setVisibility(View.GONE);
                   holder.deleteButton.setVisibility(View.GONE);
               }
           }
           else{
               holder.mediaImage.setVisibility(View.GONE);
               holder.deleteButton.setVisibility(View.GONE);
           }

       }


    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_media, viewGroup, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position being its own view type means holders are only reused for the row they
        // were built for.
        return position;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        ImageView mediaImage,deleteButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            mediaImage=itemView.findViewById(R.id.imgSurveyItem);
            deleteButton=itemView.findViewById(R.id.imgDelete);
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read once, so the NO_POSITION check and the list
                    // lookup use the same index even if the adapter changes between calls.
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION) return;
                    mediaClickListener.onMediaClick(position,mediaList.get(position));
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position=getAdapterPosition();
                    if(position==RecyclerView.NO_POSITION) return;
                    // The delete callback receives the position, the item and the item's media
                    // type, all read from the list at tap time.
                    mediaDeleteListener.onMediaDelete(position,mediaList.get(position),mediaList.get(position).getMediaType());
                }
            });
        }
    }
}
