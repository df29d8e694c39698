/*
 * Lists module serial numbers in a RecyclerView. Position 0 may be a header row, and every other
 * row shows its position as the serial index. Rows with a barcode get a check or error icon for
 * their inspection status, and delete and photo icons are shown from flags. Taps go to an
 * ItemActionListener as codes: 0 for delete, 1 for a row with no barcode and 2 for the photo icon.
 * The readOnly flag keeps the delete icon from being shown and blanks empty barcodes.
 */
package com.gartelor.ahasolar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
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

public class SerialNumberAdapter2 extends RecyclerView.Adapter<SerialNumberAdapter2.SerialViewHolder> {

    private final List<SerialNumberList> serials ;
    private final ItemActionListener listener;
    private final boolean readOnly;
    Context context;

    public SerialNumberAdapter2(Context context,List<SerialNumberList> serials, ItemActionListener listener, boolean readOnly) {
        this.serials = serials;
        this.context=context;
        this.listener = listener;
        this.readOnly = readOnly;
    }

    @NonNull
    @Override
    public SerialViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_number_list_row, parent, false);
        return new SerialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SerialViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final SerialNumberList serial = serials.get(position);
        Log.e("possition:",""+position);
        Log.e("barcodeNumber:",""+serial.barcodeNumber);
        // The inspected icon starts hidden on each bind. It is shown below only for a non-header
        // row that has a barcode and an isInspected of 0 or 1; any other value leaves it hidden.
        holder.inspectedImage.setVisibility(View.GONE);

        // Row 0 is treated as a header only when its barcode text is exactly "PV Module Sr. No.";
        // it then shows "Sr. No." in bold. Other rows show the raw position, so the first data row
        // after a header reads "1".
        if(position == 0 && !TextUtils.isEmpty(serial.barcodeNumber) && serial.barcodeNumber.equals("PV Module Sr. No.")){

            holder.srNoText.setText("Sr. No.");
            holder.barcodeText.setTypeface(null, Typeface.BOLD);
            holder.srNoText.setTypeface(null, Typeface.BOLD);
        }else {

            holder.srNoText.setText(""+position);
        }


        // A row with a barcode gets black, start-aligned text. barcodeNumber must still be
        // non-null, because the tap check further down reads its length.
        if (!TextUtils.isEmpty(serial.barcodeNumber) && serial.barcodeNumber.length() > 0) {
            holder.barcodeText.setText(serial.barcodeNumber);
            holder.barcodeText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.barcodeText.setGravity(Gravity.START);

            if(serial.isInspected==1 && position!=0){

                holder.inspectedImage.setVisibility(View.VISIBLE);
                holder.inspectedImage.setImageResource(R.drawable.ic_checked_correct);
            }
            if(serial.isInspected==0 && position!=0){
                holder.inspectedImage.setVisibility(View.VISIBLE);
                holder.inspectedImage.setImageResource(R.drawable.ic_error);
            }
        }
        else {
            // In read-only mode an empty barcode is shown as blank text; otherwise the view keeps
            // whatever text it already has.
            if (readOnly){
                holder.barcodeText.setText("");
            }
        }

        // isDelete must be an integer string or parseInt throws. A value of 0 hides the icon, 1
        // shows it only when not read-only, and any other value leaves its visibility unchanged.
        if (Integer.parseInt(serial.isDelete) == 0) {
            holder.deleteImage.setVisibility(View.GONE);
        }
        else if(Integer.parseInt(serial.isDelete) == 1 && !readOnly) {
            holder.deleteImage.setVisibility(View.VISIBLE);
        }

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position,0);
            }
        });

        // Only rows with an empty barcode get the tap handler that reports code 1.
        if (serial.barcodeNumber.length() == 0) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position,1);
                }
            });
        }
        // serialPhoto must be non-null: an empty string hides the photo icon and any other value
        // shows it.
        if(serial.serialPhoto.equals("")){

            holder.detailImage.setVisibility(View.GONE);
        }
        else {
            holder.detailImage.setVisibility(View.VISIBLE);
        }

        holder.detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position,2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serials.size();
    }

    /**
     * Returning the position as the view type ties each holder to one position, so bold header
     * styling and handlers set on one row are not carried to another row when holders are
     * recycled.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SerialViewHolder extends RecyclerView.ViewHolder {

        TextView srNoText, barcodeText;
        ImageView deleteImage,detailImage,inspectedImage;
        RelativeLayout mainLayout;

        public SerialViewHolder(View itemView) {
            super(itemView);

            srNoText = itemView.findViewById(R.id.textView_sr_no);
            barcodeText = itemView.findViewById(R.id.textView_barcode_no);
            deleteImage = itemView.findViewById(R.id.imageView_delete);
            detailImage = itemView.findViewById(R.id.ivDetailImage);
            inspectedImage = itemView.findViewById(R.id.ivIsInspected);
            mainLayout = itemView.findViewById(R.id.relativeLayout_main);
        }
    }
}
