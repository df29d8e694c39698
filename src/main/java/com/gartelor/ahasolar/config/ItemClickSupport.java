/*
 * Routes taps on RecyclerView rows to one OnItemClickListener: this same object is the click
 * listener of every row view, and onClick turns the tapped view back into its adapter position.
 */
package com.gartelor.ahasolar.config;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row click listener for a RecyclerView, attached to every row the view shows.
 */
public class ItemClickSupport implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView parent, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Rows already on screen get the listener now; the attach callback below covers rows laid
        // out or recycled later.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(this);
        }
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    public static ItemClickSupport from(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // NO_POSITION comes back for a view whose adapter position is not known, such as a row
        // being removed, and such taps are dropped.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(recyclerView, position, view);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
