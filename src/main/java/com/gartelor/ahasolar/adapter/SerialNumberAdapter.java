/*
 * Lists scanned serial numbers, where the first entry may be a header row whose barcode text is
 * one of two fixed titles. The header row is shown in bold with "Sr. No." in the number column.
 * Every other row shows its list position as its number, so with a header the first real entry is
 * numbered 1. The detail icon appears only when the entry has a photo. Tapping it reports action 1
 * when the list is editable and action 2 when it is read-only.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.SerialNumberList;
import com.evotarsolar.app.R;

import java.util.List;

public class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.SerialNumberViewHolder> {

    private List<SerialNumberList> serialNumbers;
    Context context;
    private boolean isEditable;
    private ItemActionListener listener;

    public SerialNumberAdapter(Context context, List<SerialNumberList> serialNumbers, ItemActionListener listener, boolean isEditable) {
        this.serialNumbers = serialNumbers;
        this.context = context;
        this.listener = listener;
        this.isEditable = isEditable;
    }

    @NonNull
    @Override
    public SerialNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_number_list_row, parent, false);
        return new SerialNumberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return serialNumbers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SerialNumberViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SerialNumberList serialNumber = serialNumbers.get(position);

        // True only for the two fixed title strings; any other barcode text is treated as data.
        boolean hasModuleHeader = serialNumber.barcodeNumber != null
                && (serialNumber.barcodeNumber.equals("PV Module Sr. No.") || serialNumber.barcodeNumber.equals("PV Inverter Sr. No."));

        // A header is recognized only at position 0; the same title text further down the list is
        // numbered like any other entry.
        if (position == 0 && (serialNumber.barcodeNumber != null && hasModuleHeader)) {
            holder.srNo.setText("Sr. No.");

            holder.barcode.setTypeface(null, Typeface.BOLD);
            holder.srNo.setTypeface(null, Typeface.BOLD);
        } else {
            // The position is used directly, so a list [header, A, B] reads "Sr. No.", "1", "2",
            // while a list without a header starts at "0".
            holder.srNo.setText(position + "");
        }

        // Null and empty barcodes both show an empty cell.
        if (serialNumber.barcodeNumber != null && serialNumber.barcodeNumber.length() > 0) {
            holder.barcode.setText(serialNumber.barcodeNumber);
            holder.barcode.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.barcode.setGravity(Gravity.START);
        } else
            holder.barcode.setText("");

        // An empty photo string hides the icon, so no action can be triggered for that entry.
        if (serialNumber.serialPhoto.equals(""))
            holder.detailImage.setVisibility(View.GONE);
        else
            holder.detailImage.setVisibility(View.VISIBLE);

        holder.detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable)
                    listener.onItemAction(position, 1);
                else
                    listener.onItemAction(position, 2);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SerialNumberViewHolder extends RecyclerView.ViewHolder {
        TextView srNo, barcode;
        ImageView deleteIcon, detailImage;
        RelativeLayout mainLayout;

        public SerialNumberViewHolder(@NonNull View itemView) {
            super(itemView);
            srNo = itemView.findViewById(R.id.textView_sr_no);
            barcode = itemView.findViewById(R.id.textView_barcode_no);
            deleteIcon = itemView.findViewById(R.id.imageView_delete);
            detailImage = itemView.findViewById(R.id.ivDetailImage);
            mainLayout = itemView.findViewById(R.id.relativeLayout_main);
        }
    }

}
