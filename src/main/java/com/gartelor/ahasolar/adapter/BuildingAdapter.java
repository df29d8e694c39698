/*
 * Binds building records into rows showing building name, contact, coordinates, address, capacity,
 * mobile and surveyor. Tapping the mobile area dials the number through ApiClient when it is not
 * empty. Tapping anywhere else on the row reports the row's position to the listener. The list is
 * kept by reference, so later changes to it by the caller appear once the adapter is notified.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.model.BuildingModel;
import com.evotarsolar.app.R;

import java.util.ArrayList;
import java.util.List;

public class BuildingAdapter extends RecyclerView.Adapter<BuildingAdapter.BuildingViewHolder> {

    private List<BuildingModel> buildings;
    Context context;
    private BuildingClickListener listener;

    String label;

    public BuildingAdapter(Context context, ArrayList<BuildingModel> buildings, BuildingClickListener listener){
        this.buildings=buildings;
        this.context=context;
        this.listener=listener;
        this.label=label;
    }
    @Override
    public int getItemCount() {
        return buildings.size();
    }

    @Override
    public void onBindViewHolder(BuildingViewHolder holder,final int position) {

        BuildingModel model=buildings.get(position);
        holder.buildingName.setText(model.getBuilding_name());
        holder.contactName.setText(model.getContact_name());

        // Coordinates show as "lat,log", e.g. 23.02 and 72.57 give "23.02,72.57". Only when both
        // are exactly 0.0 does the row show "-", so a point with just one zero coordinate is still
        // printed.
        String geoLocation="-";
        if (!(model.getSite_lat()==0.0 && model.getSite_log()==0.0)){
            geoLocation=model.getSite_lat()+","+model.getSite_log();
        }
        holder.geoLocation.setText(geoLocation);

        holder.address.setText(model.getAddress());

        // A capacity of exactly 0.0 shows "-"; any other value prints through string
        // concatenation, e.g. 5.0 becomes "5.0".
        String capacity="-";
        if (model.getCapacity()!=0.0){
            capacity=""+model.getCapacity();
        }

        holder.capacity.setText(capacity);
        holder.mobile.setText(model.getMobile());
        holder.surveyorName.setText(model.getSurveyer_name());
        // The call icon hides for an empty mobile; getMobile must not return null here or in the
        // click handler, since isEmpty is called on it.
        holder.callIcon.setVisibility(model.getMobile().isEmpty() ? View.GONE : View.VISIBLE);

        holder.mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!model.getMobile().isEmpty()){
                    ApiClient.dialPhone(model.getMobile(), context);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The listener may be null, in which case the tap does nothing; the second argument
               // is always 0 and the position is the one captured at bind time.
               if(listener !=null){
                   listener.onItemClick(position,0);
               }
            }
        });
    }

    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_building,parent,false);
        BuildingViewHolder holder=new BuildingViewHolder(view);
        return  holder;
    }

    /**
     * Returning the position makes each row its own view type, so a holder created for one
     * position is only ever reused for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class BuildingViewHolder extends RecyclerView.ViewHolder{


        TextView buildingName,contactName,geoLocation,address,capacity,mobile,surveyorName;
        ImageView callIcon;
        LinearLayout mobileLayout;
        public BuildingViewHolder(View itemView) {
            super(itemView);

            buildingName=itemView.findViewById(R.id.textviewBuildingName);
            contactName=itemView.findViewById(R.id.textviewContactName);
            geoLocation=itemView.findViewById(R.id.textviewGeoLocation);
            address=itemView.findViewById(R.id.textviewBuildingAddress);
            capacity=itemView.findViewById(R.id.textviewBuildingCapacity);
            mobile=itemView.findViewById(R.id.textviewMobile);
            surveyorName=itemView.findViewById(R.id.textviewSurveryName);

            mobileLayout=itemView.findViewById(R.id.llMobile);
            callIcon=itemView.findViewById(R.id.imageviewCall);
        }
    }
}
