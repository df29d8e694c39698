/*
 * Draws a vertical, numbered progress list of application stages. Each row has a number badge with
 * connector lines above and below it. onBindViewHolder hides the top line on the first row and the
 * bottom line on the last row, so the lines appear only between stages. A stage whose flag is 1
 * gets a filled badge, primary-coloured lines and a green title. Any other flag gets an outlined
 * badge, divider-coloured lines and the title's original colours, which the holder saved when it
 * was created.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.ApplicationStage;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class ApplicationStageAdapter extends RecyclerView.Adapter<ApplicationStageAdapter.StageViewHolder> {

    private Context context;
    private ArrayList<ApplicationStage> stages;

    public ApplicationStageAdapter(Context applicationStatusActivity, ArrayList<ApplicationStage> applicationStages) {
        this.context = applicationStatusActivity;
        this.stages = applicationStages;
    }

    @Override
    public ApplicationStageAdapter.StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app_status_item, parent, false);

        return new StageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ApplicationStageAdapter.StageViewHolder holder, int position) {
        // Both branches set visibility because holders are reused; a holder that was first used at
        // position 0 may be bound to a later row.
        if (position == 0) {
            holder.topView.setVisibility(View.GONE);
        } else {
            holder.topView.setVisibility(View.VISIBLE);
        }

        // With three stages, position 2 gives 3 == size, so only that row loses its bottom line.
        // With a single stage, the only row loses both lines.
        if ((position + 1) == stages.size()) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        ApplicationStage stage = stages.get(position);

        if (stage.getStageFlag() == 1) {
            Drawable shape = ContextCompat.getDrawable(context, R.drawable.circle_yellow);
            // The badge number is 1-based, so position 0 shows "1" and position 4 shows "5".
            holder.progressText.setText("" + (position + 1));
            holder.progressText.setTextColor(context.getResources().getColor(R.color.white));
            holder.progressText.setBackground(shape);
            holder.topView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.bottomView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.stageText.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            Drawable shape = ContextCompat.getDrawable(context, R.drawable.circle_yellow_border);
            holder.progressText.setText("" + (position + 1));
            holder.progressText.setTextColor(context.getResources().getColor(R.color.black));
            holder.progressText.setBackground(shape);
            holder.topView.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
            holder.bottomView.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
            // The colours read from the layout are restored, because a recycled holder may still
            // carry the green of a completed stage.
            holder.stageText.setTextColor(holder.defaultStageTextColors);
        }

        holder.stageText.setText(stage.getStageTitle());
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }

    public class StageViewHolder extends RecyclerView.ViewHolder {
        private View topView, bottomView;
        private TextView progressText, stageText;
        /**
         * This holds the title's layout-defined colour list, taken in the constructor before any
         * bind changes the text colour.
         */
        private ColorStateList defaultStageTextColors;

        public StageViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.viewTop);
            bottomView = itemView.findViewById(R.id.viewBottom);
            progressText = (TextView) itemView.findViewById(R.id.txtAppStageProgress);
            stageText = (TextView) itemView.findViewById(R.id.txtAppStage);
            defaultStageTextColors = stageText.getTextColors();
        }
    }

}
