/*
 * Receives reorder and dismiss events, by adapter position, from a touch callback.
 */
package com.lorvivik.tahoma.fragment.favourites.adapter;

public interface ItemTouchHelperAdapter {

    boolean onItemMove( int fromPosition, int toPosition );

    void onItemDismiss( int position );

}
