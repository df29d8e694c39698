/*
 * Binds a list of ImageModel entries to rows that each hold a thumbnail and a file-name label. An
 * entry whose type is pdf gets a fixed PDF icon. Any other entry has its path loaded through
 * Glide, with a placeholder shown until the image arrives. Tapping a thumbnail passes the row
 * position and the whole list to the ImageActionListener given to the constructor.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gartelor.ahasolar.listener.ImageActionListener;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ApplicationMediaAdapter extends RecyclerView.Adapter<ApplicationMediaAdapter.ApplicationMediaViewHolder> {

    private Context context;
    private ArrayList<ImageModel> images;
    private ImageActionListener itemListener;

    public ApplicationMediaAdapter(Context context, ArrayList<ImageModel> images, String imageType, ImageActionListener listener) {
        this.context = context;
        this.images = images;
        itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(final ApplicationMediaViewHolder holder, final int position) {

        // Case is ignored, so PDF and pdf both get the static icon instead of a Glide load.
        if(images.get(position).getImage_type().equalsIgnoreCase("pdf")) {
            holder.image.setImageResource(R.drawable.ic_pdf_document);
        } else {
            ((RequestBuilder) Glide.with(context).load(images.get(position).getImage_path()).placeholder(R.drawable.photoview_placeholder)).into(holder.image);
        }
       // Concatenating with an empty string turns the key into text whatever its type, and a null
       // key shows as the word null.
       holder.fileName.setText(images.get(position).getKey()+"");
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured at bind time and the full list, not the
                // single item.
                itemListener.onImageClick(position,images);
            }
        });
    }

    @Override
    public ApplicationMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_application_media, viewGroup, false);
        return new ApplicationMediaViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for that same position.
        return position;
    }

    public class ApplicationMediaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView fileName;
        public ApplicationMediaViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgSurveyItem);
            fileName = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }
}
