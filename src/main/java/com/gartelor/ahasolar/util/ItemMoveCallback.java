/*
 * Passes ItemTouchHelper drag events to one ItemTouchListener: onSelectedChanged reports the
 * holder when a drag starts, onMove reports each step from one adapter position to another, and
 * clearView reports the holder when the drag ends.
 */
package com.gartelor.ahasolar.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.adapter.RearrangeProjectAdapter;

/**
 * Drag-to-reorder support for the route projects list. Drags are started by the adapter (no
 * long-press start here) and only move rows up and down; swiping is off.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    /** Receives the moves and the start and end of a drag. */
    public interface ItemTouchListener {
        void onItemMove(int from, int to);

        void onItemSelected(RearrangeProjectAdapter.RearrangeHolder holder);

        void onItemClear(RearrangeProjectAdapter.RearrangeHolder holder);
    }

    private final ItemTouchListener listener;

    public ItemMoveCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press start off, a drag begins only when code calls startDrag on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the step was made; the rows change only if the
        // listener moves the item in its data and notifies the adapter.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the state returns to idle, and the instanceof check also skips
        // holders from other adapters.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof RearrangeProjectAdapter.RearrangeHolder) {
            listener.onItemSelected((RearrangeProjectAdapter.RearrangeHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view first, so the listener receives the holder in its restored
        // state.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof RearrangeProjectAdapter.RearrangeHolder) {
            listener.onItemClear((RearrangeProjectAdapter.RearrangeHolder) viewHolder);
        }
    }
}
