/*
 * Lists received documents as rows with an image and a title, and opens a row's document in an
 * external viewer when tapped. Bind picks the image from the item's type and doc value: a file
 * icon for type "document", otherwise the doc value loaded with Glide behind a placeholder. On
 * tap, a non-empty doc is parsed as a URI and sent in an ACTION_VIEW intent. A null or empty doc
 * shows a "no document uploaded" message instead.
 */
package com.gartelor.ahasolar.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.listener.DocClickListener;
import com.gartelor.ahasolar.model.ReceiveDocDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ReceiveDocAdapter extends RecyclerView.Adapter<ReceiveDocAdapter.ReceiveDocViewHolder> {


              /**
               * Used to load resources, drive Glide, start the viewer activity and show the
               * message dialog.
               */
              private Context context;

    private ArrayList<ReceiveDocDetail> items;

    private DocClickListener listener;

    public ReceiveDocAdapter(Context context, ArrayList<ReceiveDocDetail> items, DocClickListener listener) {
		this.context = context;
		this.items = items;
        this.listener = listener;
    }

    @Override
    public ReceiveDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_receive_doc, parent, false);
        return new ReceiveDocViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ReceiveDocViewHolder holder, final int position) {
        
        	// A null doc hides both the image and the title. The type is read only when doc is
        	// non-null, and it must then be non-null too.
        	if (this.items.get(position).getDoc() != null) {
            // For "document" items with an empty doc, this bind sets neither the image nor the
            // title.
            if (this.items.get(position).getType().equals("document")) {
                if (this.items.get(position).getDoc().length() != 0) {
                    holder.docImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_file));
                    holder.docNameText.setText(this.items.get(position).getTitle());
                }
            } else if (this.items.get(position).getDoc().length() != 0) {
                Glide.with(this.context).load(this.items.get(position).getDoc()).placeholder(R.drawable.photoview_placeholder).into(holder.docImage);
                holder.docNameText.setText(this.items.get(position).getTitle());
            } else {
                // An empty doc on a non-document item makes the same two calls as the branch
                // above, in the other order: the title is set and the empty value is handed to
                // Glide with the placeholder.
                holder.docNameText.setText(this.items.get(position).getTitle());
                Glide.with(this.context).load(this.items.get(position).getDoc()).placeholder(R.drawable.photoview_placeholder).into(holder.docImage);
            }
        } else {
            holder.docImage.setVisibility(View.GONE);
            holder.docNameText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener only acts as a gate: without one, taps do nothing, and with one it
                // is still never called itself.
                if (listener != null) {
                    String doc = items.get(position).getDoc();
                    if (doc != null && doc.length() != 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(doc));
                        // If no installed app handles the URI, the exception is swallowed and the
                        // tap has no visible effect.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                        return;
                    }
                    // Reached when doc is null or empty.
                    DialogUtils.showMessage(context, context.getString(R.string.no_document_uploaded));
                }
            }
        });
    }

    public class ReceiveDocViewHolder extends RecyclerView.ViewHolder {
        ImageView docImage;
        TextView docNameText;

        public ReceiveDocViewHolder(View itemView) {
            super(itemView);
            this.docImage = (ImageView) itemView.findViewById(R.id.imgSurveyItem);
            this.docNameText = (TextView) itemView.findViewById(R.id.txtDocName);
        }
    }
}
