/*
 * Shows expense entries with item, name, date, formatted amount and creator, plus a horizontal
 * strip of attached media when there is any. Each bind builds a new ExpenseMediaAdapter for that
 * row's media with delete hidden. A row tap passes its position and item to the listener.
 * removeItem deletes from the list shared with the caller and refreshes every row.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.ExpenseListener;
import com.gartelor.ahasolar.model.ExpenseDetail;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ExpenseViewHolder> {


    private Context context;
    private ArrayList<ExpenseDetail> expenses;
    private ExpenseListener listener;

    public ExpenseAdapter(Context context, ArrayList<ExpenseDetail> expenses, ExpenseListener listener) {
        this.context = context;
        this.expenses = expenses;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return expenses.size();
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, final int position) {
        final ExpenseDetail item = expenses.get(position);

        holder.itemName.setText(item.getItem());
        holder.name.setText(item.getExpense_name());

        holder.date.setText(item.getE_date());
        // The amount string must parse as a double: null throws NullPointerException and
        // non-numeric text throws NumberFormatException during bind.
        double amount = Double.parseDouble(item.getAmount());

        holder.amount.setText(ApiClient.formatNumber(amount));
        holder.createdBy.setText(item.getCreated_by());

        if(item.getExpenseMediaArrayList() != null && item.getExpenseMediaArrayList().size() != 0){
            // Built with showDelete false, so delete buttons stay hidden and no media listener is
            // needed.
            ExpenseMediaAdapter adapter = new ExpenseMediaAdapter(context, item.getExpenseMediaArrayList(), false);
            holder.mediaList.setVisibility(View.VISIBLE);
            holder.mediaList.setAdapter(adapter);
        } else{
            // Hidden when the media list is null or empty.
            holder.mediaList.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be supplied; position
                // and item are those captured at bind time.
                listener.onExpenseClick(position, item);
            }
        });
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_expenses_item, parent, false);
        ExpenseViewHolder holder = new ExpenseViewHolder(v);
        return holder;
    }


    /**
     * The position must be within 0 to size-1, or ArrayList throws IndexOutOfBoundsException. The
     * full refresh rebinds every row, which also renews the positions captured by click handlers.
     */
    public void removeItem(int position) {
        expenses.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so holders are only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder{
        private TextView itemName, projectName, name, date, amount, createdBy;
        private RecyclerView mediaList;

        public ExpenseViewHolder(View itemView) {
            super(itemView);

            itemName = (TextView) itemView.findViewById(R.id.txtItemName);
            projectName = (TextView) itemView.findViewById(R.id.txtProjectName);
            name = (TextView) itemView.findViewById(R.id.txtName);
            date = (TextView) itemView.findViewById(R.id.txtDate);
            amount = (TextView) itemView.findViewById(R.id.txtAmount);
            createdBy = (TextView) itemView.findViewById(R.id.txtCreatedBy);
            mediaList = itemView.findViewById(R.id.recyclerExpenseMedia);

            // Each holder gets its own horizontal layout manager, because a layout manager can
            // serve only one RecyclerView; it uses the outer adapter's context.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mediaList.setLayoutManager(horizontalLayoutManager);
            mediaList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // Fixed size lets RecyclerView skip re-measuring the strip when the media adapter's
            // contents change.
            mediaList.setHasFixedSize(true);
            mediaList.invalidate();
        }
    }
}
