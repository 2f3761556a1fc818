/*
 * Connects drag gestures on the library grid to the adapter. Each step of a drag over another card
 * calls VideoListAdapter.onItemMove with both adapter positions, so the list itself is reordered
 * while the card moves.
 */
package com.calvinix.youtux.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press drags a card in any direction of the grid. No swipe.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final VideoListAdapter mAdapter;

    public ItemTouchHelperCallback(VideoListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are zero, so ItemTouchHelper starts no swipe and onSwiped has nothing to
        // handle.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so the drag goes on from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
