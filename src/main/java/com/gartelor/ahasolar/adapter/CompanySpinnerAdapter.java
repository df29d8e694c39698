/*
 * Feeds a filterable spinner from a list of companies, keeping the full list in originalItems and
 * the displayed list in items. CompanyNameFilter builds a new list of the companies whose name
 * contains the typed text, ignoring case. It publishes that list as items and leaves originalItems
 * unchanged. setItems replaces both lists and redraws the rows.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gartelor.ahasolar.model.CompanyDetails;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class CompanySpinnerAdapter extends BaseAdapter implements Filterable {

    /**
     * The full list that every filter pass starts from; it and items are the same list object
     * until a filter result is published.
     */
    private ArrayList<CompanyDetails> originalItems;
    private ArrayList<CompanyDetails> items;
    private CompanyNameFilter filter;
    private Context context;

    public CompanySpinnerAdapter(Context context, ArrayList<CompanyDetails> items)
    {
        this.context     = context;
        this.items       = items;
        originalItems = items;
        filter=new CompanyNameFilter();
    }

    public void setItems( ArrayList<CompanyDetails> items )
    {
        // Both references point at the new list, so any earlier filter result is dropped.
        this.items = items;
        originalItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // items becomes null when a filter publishes results without values, so the count falls
        // back to 0 in that case.
        if(items!=null)
            return items.size();

        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {

        CompanyRowHolder holder;
        View rowView=itemView;
        LayoutInflater inflater=(LayoutInflater)this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE );

        if ( itemView == null )
        {
            holder = new CompanyRowHolder();
            rowView = inflater.inflate(R.layout.spinner_row, viewGroup, false);
            holder.label = (TextView) rowView.findViewById(R.id.textview_row_label);
            holder.divider = rowView.findViewById(R.id.view1);
            rowView.setTag(holder);
        }
        else
            holder = (CompanyRowHolder) itemView.getTag();

        if(items!=null)
        {
                String string = items.get(i).getName();
                holder.label.setText(string );
        }

        return rowView;
    }

    private static class CompanyRowHolder
    {
        TextView label;
        View divider;
    }

    // Filters the companies by a case-insensitive match on their name.
    private class CompanyNameFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // With a null constraint or an empty originalItems, values stays null and count stays
            // 0, and publishResults turns that into a null items list.
            if (constraint != null)
            {
                // Both the constraint and each name are lower-cased, so the match ignores case:
                // "sol" matches "North Solar Works".
                constraint = constraint.toString().toLowerCase();

                if(originalItems.size()!=0)
                {
                    final ArrayList<CompanyDetails> nlist = originalItems;
                    int count = nlist.size();
                    // A new list is filled, so filtering leaves originalItems unchanged.
                    final ArrayList<CompanyDetails> nlist1 = new ArrayList<CompanyDetails>(
                            count);

                    for (int i = 0; i < count; i++) {
                        if (originalItems.get(i).getName().toLowerCase().contains(constraint))
                            nlist1.add(originalItems.get(i));
                    }

                    filterResults.values = nlist1;
                    filterResults.count = nlist1.size();
                }

            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            items = (ArrayList<CompanyDetails>) results.values;
            notifyDataSetChanged();
        }

    }
}
