/*
 * Shows a project's details as key and value rows, rendering keys and text values from HTML. A row
 * whose type is "image" hides its text and loads its text field as an image with Glide. Tapping
 * that image opens it in ApiClient's image dialog. Tapping the value of the row keyed "Geo
 * Location" passes that value's text to the LocationListener2.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.LocationListener2;
import com.gartelor.ahasolar.model.ProjectInfoModel;
import com.evotarsolar.app.R;

import java.util.List;

public class ProjectInfoAdapter extends RecyclerView.Adapter<ProjectInfoAdapter.ProjectInfoViewHolder> {

    private List<ProjectInfoModel> items;
    Context context;
    private LocationListener2 listener;

    public ProjectInfoAdapter(Context applicationContext, List<ProjectInfoModel> items, LocationListener2 listener) {
        this.items = items;
        this.context = applicationContext;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectInfoViewHolder holder, int position) {
        // On Android N and later fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY
        // matches the layout of the one-argument call used on older versions below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.keyView.setText(Html.fromHtml(items.get(position).getKey(), Html.FROM_HTML_MODE_LEGACY));
            // Only the exact type "image" switches the row to an image; a null or any other type
            // keeps the text value.
            if(items.get(position).getType()!=null && items.get(position).getType().equals("image")) {
                    holder.valueView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                // The text field is what Glide loads; ic_no_image shows while loading and again if
                // the load fails.
                Glide.with(context).load(items.get(position).getText()).placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image).into(holder.imageView);
            }else{
                holder.valueView.setText(Html.fromHtml(items.get(position).getText(), Html.FROM_HTML_MODE_LEGACY));
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.keyView.setText(Html.fromHtml(items.get(position).getKey()));
            if(items.get(position).getType()!=null && items.get(position).getType().equals("image")) {
                    holder.valueView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(position).getText()).placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image).into(holder.imageView);
            } else{
                holder.valueView.setText(Html.fromHtml(items.get(position).getText()));
                holder.imageView.setVisibility(View.GONE);
            }
        }

        // The dialog opens only when the row's text is non-null; on text rows the image view is
        // hidden, so it cannot be tapped.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).getText()!=null) {
                    ApiClient.showImageDialog(context,items.get(position).getText());
                }
            }
        });

        holder.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is against the rendered key text, so the key must read exactly "Geo
                // Location" once any markup is removed.
                if(holder.keyView.getText().toString().equals("Geo Location")) {
                    listener.onLocationClick(holder.valueView.getText().toString());
                }
            }
        });

    }

    @NonNull
    @Override
    public ProjectInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to RecyclerView to attach the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_information_row, parent, false);
        ProjectInfoViewHolder holder = new ProjectInfoViewHolder(v);
        return holder;
    }


    public class ProjectInfoViewHolder extends RecyclerView.ViewHolder {

        TextView keyView;
        TextView valueView;
        ImageView imageView;

        public ProjectInfoViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tectViewKey);
            valueView = itemView.findViewById(R.id.tectViewValue);
            imageView = itemView.findViewById(R.id.ivCustomerProfile);
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever rebound
     * to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
