/*
 * Drives swipe and drag gestures on a route list through ItemTouchHelper. Only the foreground
 * layout of each RouteListAdapter.RouteHolder is moved and drawn, so views behind it stay in place
 * while the row slides. A finished swipe is forwarded to the OnItemSwipeListener given at
 * construction, with the holder, the direction and the adapter position. Every holder passed to
 * clearView and to the draw callbacks must be a RouteHolder, or the cast throws.
 */
package com.gartelor.ahasolar.adapter;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RouteItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private OnItemSwipeListener listener;

    //define an interface to trigger on swipe
    public interface OnItemSwipeListener {
        /**
         * Receives the holder, the direction flag and getAdapterPosition(), which is
         * RecyclerView.NO_POSITION (-1) when the item's position is not yet known.
         */
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    public RouteItemTouchCallback(int dragDirs, int swipeDirs, OnItemSwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true accepts every drag, but no item is moved in the adapter here.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (viewHolder != null) {
            // The holder is null when the gesture ends, so only a new selection marks its
            // foreground as selected.
            LinearLayout foregroundView = ((RouteListAdapter.RouteHolder) viewHolder).foreground;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);

        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the translation applied to the foreground when the interaction ends.
        LinearLayout foregroundView = ((RouteListAdapter.RouteHolder) viewHolder).foreground;
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        LinearLayout foregroundView = ((RouteListAdapter.RouteHolder) viewHolder).foreground;
        // Passing the foreground rather than the whole itemView makes the default UI translate
        // only that layout by dX. For example, a 120 px left swipe moves the foreground 120 px
        // while the background stays put.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        LinearLayout foregroundView = ((RouteListAdapter.RouteHolder) viewHolder).foreground;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


}
