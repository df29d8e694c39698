/*
 * Shows a list of image URLs as icons, loading each through Glide and clearing the image when a
 * URL is null or empty. Every row carries the single tag given to the constructor. A tap therefore
 * reports onItemSelected and a long press reports onItemDeselected, both with that same tag value,
 * whichever row was touched.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.config.ItemSelectionListener;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class InstallerIconsAdapter extends RecyclerView.Adapter<InstallerIconsAdapter.InstallerIconViewHolder> {

    private ArrayList<String> imageUrls;
    private Context context;
    /**
     * This is the value every row reports to the listener; it does not vary by row.
     */
    private final int tag;
    private ItemSelectionListener itemListener;

    public InstallerIconsAdapter(ArrayList<String> imageUrls, Context context, int tag,
                                 ItemSelectionListener listener) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.tag = tag;
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(InstallerIconViewHolder holder,
                                 int position) {
        // Null and empty URLs both take the else branch.
        if (imageUrls.get(position) != null && imageUrls.get(position).length() != 0) {
            Glide.with(context)
                    .load(imageUrls.get(position)).fitCenter()
                    .into(holder.logo);
        } else {
            // Clearing the pending Glide request and the drawable stops a recycled row from
            // showing the icon of the position it last displayed.
            Glide.with(context).clear(holder.logo);
            holder.logo.setImageDrawable(null);
        }
    }

    @Override
    public InstallerIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_installers_icons, parent, false);
        return new InstallerIconViewHolder(view);
    }

    class InstallerIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;

        public InstallerIconViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.row_imageview_installer);

            // Set once when the holder is made; the click handlers read it back from the view and
            // cast it to int.
            view.setTag(tag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The tag is always the constructor value; for example, an adapter built
                        // with tag 3 reports 3 for every row.
                        int data = (int) v.getTag();
                        itemListener.onItemSelected(v, data);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        int data = (int) v.getTag();
                        itemListener.onItemDeselected(v, data);
                    }
                    // Returning true consumes the long press, so releasing it delivers no click.
                    return true;
                }
            });
        }
    }

}
