/*
 * Connects a RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter so that long-press drags
 * reorder items. Each drag step is passed to the adapter's onItemMove, and swiping is turned off.
 */
package com.lorvivik.tahoma.fragment.favourites;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.tahoma.fragment.favourites.adapter.FavouriteAdapter;
import com.lorvivik.tahoma.fragment.favourites.adapter.ItemTouchHelperAdapter;

public class SimpleTouchItemCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter m_adapter;

    public SimpleTouchItemCallback( ItemTouchHelperAdapter adapter ) {
        m_adapter = adapter;
    }

    /**
     * Drag in all directions, except for the add button which cannot be dragged
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        final int dragFlags;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

        // The add-button holder gets no drag flags, so it stays at the end. Other items may be
        // dragged in all four directions, as in a grid. Swipe flags are set, but a swipe never
        // starts because isItemViewSwipeEnabled returns false.
        if ( viewHolder instanceof FavouriteAdapter.FavouriteElementsHolder
                && ((FavouriteAdapter.FavouriteElementsHolder)viewHolder).isInAddMode()) {
            dragFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.START | ItemTouchHelper.END |
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags ( dragFlags, swipeFlags );
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
                          final RecyclerView.ViewHolder source,
                          final RecyclerView.ViewHolder target )

    {
        // The adapter's result is ignored. Returning true tells ItemTouchHelper that the move
        // happened, so it keeps reporting further steps from the new position.
        m_adapter.onItemMove ( source.getAdapterPosition(), target.getAdapterPosition() );
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // applies to dragging
        return true;
    }

    @Override
    public void onSwiped( RecyclerView.ViewHolder viewHolder, int i ) {
        // nothing happens
    }

}
