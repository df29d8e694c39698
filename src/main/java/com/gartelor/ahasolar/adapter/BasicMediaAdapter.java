/*
 * Feeds a RecyclerView of survey media tiles from a shared list of SurveyMediaModel, with one
 * image and a delete icon per tile. The displayMode fixed at construction chooses what is drawn.
 * In mode 1 only items of media type 1 with a non-empty media path appear, and in mode 2 only type
 * 2 items with a non-empty thumbnail name. Every other item is bound with both views set to GONE.
 * A tap on the image or the delete icon looks the item up again by its current adapter position
 * and hands it to the click or delete listener passed to the constructor.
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

public class BasicMediaAdapter extends RecyclerView.Adapter<BasicMediaAdapter.BasicMediaViewHolder> {

    private Context context;
    /**
     * Stored by reference, so the caller's later edits show here after it notifies the adapter;
     * the click handlers also read this list at tap time, not at bind time.
     */
    private ArrayList<SurveyMediaModel> mediaList;
    private MediaActionListener mediaClickListener;
    private MediaDeleteListener mediaDeleteListener;
    /**
     * Chooses the filter in onBindViewHolder: 1 for photos and 2 for video thumbnails. Any other
     * value leaves every row's views exactly as inflated.
     */
    private int displayMode;

    /**
     * Both listeners are called without a null check from the view holder's click handlers, so
     * they must be non-null whenever a user can tap a tile.
     */
    public BasicMediaAdapter(Context context, ArrayList<SurveyMediaModel> mediaList, MediaActionListener mediaClickListener, MediaDeleteListener mediaDeleteListener, int displayMode) {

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
    public void onBindViewHolder(@NonNull final BasicMediaViewHolder holder, final int position) {

        SurveyMediaModel mediaModel = mediaList.get(position);
       // displayMode 1 shows photos (media type 1), 2 shows video thumbnails (media type 2)
       if(displayMode==1){
           if(mediaModel.getMediaType()==1){
               // A null or empty path hides the tile. Both branches below load the same string
               // through Glide with the placeholder and show the delete icon, so the http prefix
               // check only changes the order of those two steps.
               if(mediaModel.getMediaPath()!=null && mediaModel.getMediaPath().length()!=0){
                   if(mediaModel.getMediaPath().startsWith("http")){
                       holder.deleteButton.setVisibility(View.VISIBLE);
                       Glide.with(context).load(mediaModel.getMediaPath()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                   }
                   else{
                       Glide.with(context).load(mediaModel.getMediaPath()).placeholder(R.drawable.photoview_placeholder).into(holder.mediaImage);
                       holder.deleteButton.setVisibility(View.VISIBLE);
                   }

               }
               else{
                   // A photo item with no path takes no space in the grid, because GONE removes it
                   // from layout rather than just hiding it.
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
               // Mode 2 tests and loads the thumbnail name instead of the media path. For example,
               // a type 2 item with an empty thumb name is hidden even when its media path is set.
               if(mediaModel.getThumb_name()!=null && mediaModel.getThumb_name().length()!=0){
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
    public BasicMediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_media_basic_user, viewGroup, false);
        return new BasicMediaViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only gives a
        // recycled holder back to the same position it was created for.
        return position;
    }

    public class BasicMediaViewHolder extends RecyclerView.ViewHolder{

        ImageView mediaImage,deleteButton;

        public BasicMediaViewHolder(@NonNull View itemView) {
            super(itemView);

            mediaImage=itemView.findViewById(R.id.imgSurveyItem);
            deleteButton=itemView.findViewById(R.id.imgDelete);
            mediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or not yet laid out reports NO_POSITION.
                    // Using that value as a list index would throw, so the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mediaClickListener.onMediaClick(getAdapterPosition(),mediaList.get(getAdapterPosition()));
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Besides the position and the item, the delete callback gets the item's media
                    // type as a third argument, read from the list at the moment of the tap.
                    mediaDeleteListener.onMediaDelete(getAdapterPosition(),mediaList.get(getAdapterPosition()),mediaList.get(getAdapterPosition()).getMediaType());
                }
            });
        }
    }
}
