/*
 * Shows lead notes in row_note_item_layout rows: the note text and a caption built from the note's
 * date and creator. The rows have no click actions.
 */
package com.gartelor.ahasolar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.evotarsolar.app.R;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {

    /**
     * The caller's list; the constructor's context argument is not kept.
     */
    private ArrayList<MyLeadsDetails.NoteLeads> notes;

    public NotesAdapter(Context context, ArrayList<MyLeadsDetails.NoteLeads> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        holder.notesText.setText(notes.get(position).getNotes());
        // Fixed text joins the parts, so a date D and creator N give the caption "Notes(D) Created
        // By: N".
        holder.createdText.setText("Notes("+notes.get(position).getCreated_date()+")" +" Created By: "+notes.get(position).getCreatedName());
    }

    /**
     * Unlike the other adapters here, getItemViewType is not overridden, so all rows share one
     * view type and holders are recycled across positions.
     */
    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_note_item_layout, parent, false);
        return new NoteViewHolder(itemView);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView notesText, createdText;

        public NoteViewHolder(View view) {
            super(view);
            notesText = (TextView) view.findViewById(R.id.txtNotes);
            createdText = (TextView) view.findViewById(R.id.txtCreatedDate);
        }
    }
}
