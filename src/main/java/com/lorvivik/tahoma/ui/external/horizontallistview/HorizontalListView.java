/*
 * Builds one child per adapter item each time the adapter is set or its data changes, with no view
 * recycling, and lays the children side by side, shifted left by mScrollOffset. A GestureDetector
 * fed from dispatchTouchEvent turns drags into offset changes and taps into performItemClick.
 * Every offset change requests a new layout rather than scrolling the canvas. onMeasure gives each
 * child its natural width and fits the height to the tallest child unless the height is exact.
 */
package com.lorvivik.tahoma.ui.external.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out from left to right and scrolled with a horizontal drag; a tap on an item is
 * reported to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels scrolled from the start; 0 shows the first item at the left padding.
     */
    private int mScrollOffset;
    private final GestureDetector mGestureDetector;

    /**
     * Both a change and an invalidation rebuild every child and reset the scroll to the start.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }

        @Override
        public void onInvalidated() {
            fillList();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is needed for the detector to go on and report the scroll
                // and tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left. That raises the offset and
                // brings later items into view.
                scrollByOffset((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only the x coordinate is compared with each child's laid-out edges. The
                    // child index serves as the adapter position, which holds because fillList
                    // adds one child per item, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is attached; a null adapter
        // empties the list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillList();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillList() {
        // Children are removed without an immediate layout. The requestLayout at the end does one
        // pass for all the changes.
        removeAllViewsInLayout();
        // The scroll is reset because the old offset may exceed the new content width.
        mScrollOffset = 0;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No convert view is passed, so the adapter builds a fresh view for every item.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // A child without params gets wrap-content width and match-parent height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Index -1 appends at the end, and true keeps each addition from requesting its
                // own layout.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
    }

    private int getContentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Uses measured widths, so the sum is 0 until the first measure pass, and no scroll is
            // possible before then.
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    /**
     * The offset stays between the first item at the left edge and the last at the right edge.
     */
    private void scrollByOffset(int distance) {
        // Items totalling 900 px in a 400 px wide view keep the offset between 0 and 500. Content
        // narrower than the view gives a maxOffset of 0, so dragging does nothing.
        int maxOffset = Math.max(0, getContentWidth() - getWidth());
        mScrollOffset = Math.max(0, Math.min(maxOffset, mScrollOffset + distance));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children may be at most as tall as this view's measured height, while their width is
        // unspecified so each takes its natural width.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Unless the parent fixes the height, the view takes the tallest child's height plus the
        // vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // An offset of 150 with a left padding of 10 puts the first child at x = -140. Each next
        // child starts where the previous one ends.
        int x = getPaddingLeft() - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first. The event still goes on to the children, and it
        // counts as handled if either side took it.
        boolean handled = mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }
}
