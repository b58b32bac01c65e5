package com.privovel.vibez.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for list adapters. A drag starts only from a row's handle (the adapter calls
 * ItemTouchHelper.startDrag), moves up or down, and each step is passed to the adapter. Rows are
 * swiped open by their SwipeRevealLayout to reach the delete button, so this helper does not
 * start swipes of its own; a swipe it is told of still reaches the adapter.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private ActionCompletionContract contract;

    public SwipeAndDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // No swipe directions.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        contract.onViewMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Tells ItemTouchHelper the move took place, so the adapter must have moved its item in
        // onViewMoved.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only from startDrag, not on a long press anywhere on the row.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Leaves the swipe gesture to the rows' SwipeRevealLayout.
        return false;
    }

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position);
    }
}
