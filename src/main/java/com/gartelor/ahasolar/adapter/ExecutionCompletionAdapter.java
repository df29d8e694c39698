/*
 * Shows a checklist of execution items, each with total and achieved quantity, start and end
 * dates, a completion checkbox and an optional attachment preview. Edits to the achieved quantity
 * and the checkbox are written straight into the ExecutionCompletion objects of the shared list.
 * Date picks, attachment, delete and preview taps go to the ItemActionListener as numbered actions
 * for the screen to handle. An item's status, the completed flag passed in, and the user's add and
 * edit permissions together decide which controls are enabled.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.ExecutionCompletion;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ExecutionCompletionAdapter extends RecyclerView.Adapter<ExecutionCompletionAdapter.ExecutionViewHolder> {

    private Context context;
    private ArrayList<ExecutionCompletion> completions;
    private ItemActionListener listener;
    private Permissions permissions;
    /**
     * Compared against "1" in onBindViewHolder; when it is anything else, status 2 items are
     * locked like completed ones.
     */
    private String editable;

    public ExecutionCompletionAdapter(Context context, ItemActionListener listener, ArrayList<ExecutionCompletion> dataSet, Permissions permissions, String completed) {
        this.context = context;
        this.completions = dataSet;
        this.listener = listener;
        this.permissions = permissions;
        editable = completed;
    }

    @Override
    public ExecutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_execution_item_layout,
                parent, false);
        return new ExecutionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return completions.size();
    }

    @Override
    public void onBindViewHolder(ExecutionViewHolder holder, final int position) {
        final ExecutionCompletion completion = completions.get(position);
        holder.title.setText(completion.getName());
        holder.totalQuantity.setText(completion.getQuantity());
        holder.completedQuantity.setText(completion.getQuantity_achieved());

        // Null or empty dates leave the field's existing text in place.
        if(completion.getStartDate() != null && completion.getStartDate().length() != 0)
            holder.startDate.setText(completion.getStartDate());
        if(completion.getEndDate() != null && completion.getEndDate().length() != 0)
            holder.endDate.setText(completion.getEndDate());

        // Status 0 opens the item for entry. Status 1, or status 2 when the completed flag is not
        // "1", hides the completion row, marks the item checked and locks quantity, dates and
        // attachment. Other statuses change nothing here.
        if (completion.getStatus() == 0) {
            holder.completedLayout.setVisibility(View.VISIBLE);
            holder.startDate.setEnabled(true);
            holder.endDate.setEnabled(true);
            holder.attachmentButton.setEnabled(true);
        } else {
            if(completion.getStatus() == 1 || (!editable.equals("1") && completion.getStatus() == 2)) {
                holder.completedLayout.setVisibility(View.GONE);
                completions.get(position).setChecked(true);
                holder.completedQuantity.setFocusable(false);
                holder.startDate.setEnabled(false);
                holder.endDate.setEnabled(false);
                holder.attachmentButton.setEnabled(false);
            }
        }
        // These later lines override the status block: the start date follows isDateEnable and the
        // attachment button follows the add or edit permission, whatever the status set.
        holder.startDate.setEnabled(completion.isDateEnable());
        holder.deletePhoto.setVisibility(permissions.getCANADD() || permissions.getCANEDIT() ? View.VISIBLE : View.GONE);
        holder.attachmentButton.setEnabled(permissions.getCANADD() || permissions.getCANEDIT());

        holder.completedQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text counts as 0 and is stored as an empty string. Text that is not a
                // whole number, such as "-" or "3.5", is ignored. "12" is stored, while "-4"
                // parses but fails the non-negative test and is not stored.
                long num = 0;
                if (charSequence.length() > 0) {
                    try {
                        num = Long.parseLong(charSequence.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                if (num >= 0) {
                    completion.setQuantity_achieved(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        holder.startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action codes sent to the listener: 1 start date, 2 end date, 3 attachment, 4
                // delete photo, 5 open photo. The position is the one captured at bind time.
                listener.onItemAction(position, 1);
            }
        });
        holder.endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 2);
            }
        });
        holder.attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 3);
            }
        });

        // A null or empty URL hides the preview frame.
        String url = completion.getChecklistimage();
        if (url != null && url.length() != 0) {
            loadChecklistImage(holder, url);
        } else {
            holder.photoFrame.setVisibility(View.GONE);
        }
        holder.deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 4);
            }
        });
        holder.selectedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position, 5);
            }
        });
        holder.completedCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is copied into the item on each click, so the list stays the
                // record of what is marked complete.
                completions.get(position).setChecked(holder.completedCheckBox.isChecked());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not reused across rows and the
        // listeners and state set here stay with one position.
        return position;
    }

    public class ExecutionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView totalQuantity;
        EditText completedQuantity;
        EditText startDate;
        EditText endDate;
        CheckBox completedCheckBox;
        ImageView attachmentButton;
        FrameLayout photoFrame;
        ImageView selectedPhoto;
        ImageView deletePhoto;
        LinearLayout completedLayout;

        public ExecutionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            endDate = itemView.findViewById(R.id.edtEndDate);
            startDate = itemView.findViewById(R.id.edtStartDate);
            attachmentButton = itemView.findViewById(R.id.imgAttachment);
            photoFrame = itemView.findViewById(R.id.flPhoto);
            selectedPhoto = itemView.findViewById(R.id.ivSelectedPhoto);
            deletePhoto = itemView.findViewById(R.id.ivDeletePhoto);
            totalQuantity = itemView.findViewById(R.id.tvTotalQuantity);
            completedQuantity = itemView.findViewById(R.id.etCompalatedQuantity);
            completedCheckBox = itemView.findViewById(R.id.checkBoxComplated);
            completedLayout = itemView.findViewById(R.id.llIsCompleted);
        }
    }

    private void loadChecklistImage(ExecutionViewHolder holder, String url) {
        holder.photoFrame.setVisibility(View.VISIBLE);
        // Only a URL whose part after the last dot is ".pdf", in any case, gets the PDF icon.
        // "plan.PDF" matches, while "photo.jpg" or a URL with no dot goes to Glide, which shows a
        // placeholder while loading.
        if (url.contains(".") && url.substring(url.lastIndexOf(".")).equalsIgnoreCase(".pdf")) {
            holder.selectedPhoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pdf_document));
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.photoview_placeholder).into(holder.selectedPhoto);
        }
    }
}
