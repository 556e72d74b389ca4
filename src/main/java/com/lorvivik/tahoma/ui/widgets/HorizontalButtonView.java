/*
 * Shows a horizontally scrolling strip of radio buttons, three slots wide, that snaps so one
 * button sits in the middle slot and stays checked. setItems pads the list with a blank slot at
 * each end. addButtonViews fills the RadioGroup that must already be this view's first child with
 * spacers and buttons, then wires the touch, fling and check listeners. Scroll position n is n
 * slot widths and centers group child n+1. Two paths meet: a scroll that settles checks the
 * centered button, and a user check scrolls to its button; checkedByScroll keeps the first path
 * from restarting the second.
 */
package com.lorvivik.tahoma.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.DeviceControllerObject;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalButtonView extends HorizontalScrollView {
    public static final String TAG = HorizontalButtonView.class.getSimpleName();
    /**
     * Minimum finger travel in pixels, and below it the minimum horizontal speed in pixels per
     * second, for a fling to step one slot.
     */
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    public static int SCROLL_OFFSET = 100;
    /**
     * Display width minus 50 dp, in pixels; a third of it is one slot and the unit of every scroll
     * position.
     */
    private float width = 0.0f;
    private float density = 1.0f;
    private GestureDetector mGestureDetector;
    private float lastX = 0.0f;
    private RadioGroup radioGroup = null;
    /**
     * Holds every slot in group order, with null for spacers, so its size is item count plus 2 and
     * size minus 3 is the last scroll position.
     */
    private List<View> mViews = new ArrayList<>();
    private List<DeviceControllerObject> mItems = null;
    /**
     * Last snapped scroll position; flings step from this value rather than from the live scroll
     * offset.
     */
    private int mActiveFeature = 0;
    /**
     * -1 means no scroll burst is being watched; otherwise the time of the latest scroll change.
     */
    private long lastScrollUpdate = -1;
    private boolean checkedByScroll = false;
    private boolean isString = false;

    public HorizontalButtonView(Context context) {
        super(context);
        init();
    }

    public HorizontalButtonView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalButtonView(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        // Example: 1080 px display at density 2 gives width 980 and a slot of 326 px.
        width = Tahoma.CONTEXT.getResources().getDisplayMetrics().widthPixels - 50 * density;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setItems(List<DeviceControllerObject> items) {

        // A null list stays null, so a later addButtonViews throws.
        if (items == null)
            mItems = items;
        else {
            // empty slots at both ends so the first and last buttons can scroll to the middle
            mItems = new ArrayList<>(items.size() + 2);
            mItems.add(null);
            mItems.addAll(items);
            mItems.add(null);
        }
    }

    /**
     * Must be set before addButtonViews: true takes label, bitmap icon and tag from the item's
     * string and bitmap getters, false takes resource IDs.
     */
    public void isString(boolean string) {
        this.isString = string;
    }

    private void addCustomView(LinearLayout mRadioGroup, RadioButton radio) {
        // The cast binds before the division, so the slot width is an integer, e.g. 980 / 3 = 326.
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams((int) width / 3,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Spacers are recorded as null so indices here match child indices in the group.
        mViews.add(radio);

        if (radio == null)
            mRadioGroup.addView(new View(getContext()), mParams);
        else
            mRadioGroup.addView(radio, mParams);
    }

    public void addButtonViews() {

        // The layout must supply a RadioGroup as the first child, or this cast fails.
        radioGroup = (RadioGroup) getChildAt(0);

        if (mItems == null)
            throw new RuntimeException(" make sure that you have added views");

        for (DeviceControllerObject mItem : mItems) {

            if (mItem == null) {

                addCustomView(radioGroup, null);
                continue;

            }

            // No ID is set here; RadioGroup generates one for a child button added without one,
            // which check(getId()) below relies on.
            RadioButton mButton = new RadioButton(getContext());
            mButton.setBackgroundColor(Color.TRANSPARENT);
            mButton.setGravity(Gravity.CENTER);
            mButton.setButtonDrawable(0);
            mButton.setTextColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_gray));

            mButton.setButtonDrawable(android.R.color.transparent);
            mButton.setBackground(null);

            if (isString) {
                mButton.setText(mItem.getStringValue());

                Drawable mDrawable = new BitmapDrawable(getResources(),
                        mItem.getDrawableBitmap());
                mButton.setCompoundDrawablesWithIntrinsicBounds(null, mDrawable, null,
                        null);

                mButton.setTag(mItem.getExtraTag());

            } else {
                mButton.setText(mItem.getStringRes());

                mButton.setCompoundDrawablesWithIntrinsicBounds(0, mItem.getDrawable(), 0,
                        0);

            }

            addCustomView(radioGroup, mButton);
        }

        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The scroll offset at touch-down is kept to tell the drag direction at release.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    lastX = getScrollX();

                // A recognized fling has already scrolled, so the snap below is skipped.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }

                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int featureWidth = (int) (width / 3);

                    if (lastX < scrollX) {

                        // Forward drags snap ahead once past a third of a slot: slot 300, scrollX
                        // 120 gives (120 + 200) / 300 = 1.
                        mActiveFeature = (int) ((scrollX + featureWidth / 1.5f) / featureWidth);

                    } else {

                        // Backward drags round to the nearest slot: slot 300, scrollX 120 gives
                        // (120 + 150) / 300 = 0.
                        mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);

                    }

                    // The scroll this starts ends in handleRadioButtonCheck, which checks the
                    // centered button.
                    setPosition(mActiveFeature);

                    return true;
                } else {
                    // Unconsumed moves fall through to the normal HorizontalScrollView drag.
                    return false;
                }
            }
        });

        // Assigned after the touch listener that reads it, but before any touch can arrive.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A check made by handleRadioButtonCheck must not start a second scroll. The flag
                // is consumed by this one callback.
                if (checkedByScroll) {

                    checkedByScroll = false;
                    return;
                }

                // The leading spacer is child 0, so the first item is index 1 and maps to scroll
                // position 0.
                int position = group.indexOfChild(group.findViewById(checkedId));

                // The checked button is already centered, so no scroll is needed.
                if (getPresentPosition() + 1 == position)
                    return;

                setPosition(position - 1);
            }
        });

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setPosition(int position) {
        setPosition(position, true);
    }

    public void setPosition(int position, boolean smooth) {

        // Target offset is position times the integer slot width; HorizontalScrollView clamps it
        // to the content range.
        int featureWidth = (int) (width / 3);

        if (smooth)
            smoothScrollTo(position * (featureWidth), 0);
        else
            scrollTo(position * (featureWidth), 0);

    }

    /**
     * Rounds to the nearest slot using the unrounded slot width: scrollX 500 with slot 326.67
     * gives 1.53, so 2.
     */
    private int getPresentPosition() {
        int actualPosition = getScrollX();

        if (actualPosition == 0)
            return 0;
        else
            return Math.round(actualPosition / (width / 3));
    }

    /**
     * position is a group child index, 1 for the first item; the check can already scroll via
     * onCheckedChanged, and the direct call targets the same slot either way.
     */
    public void checkRadioButtonAtPosition(int position) {

        radioGroup.check(radioGroup.getChildAt(position).getId());
        setPosition(position - 1);

    }

    private void handleRadioButtonCheck() {
        int position = radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
        int presentPosition = getPresentPosition();
        // Returning here also avoids setting checkedByScroll when no check change would consume
        // it.
        if (presentPosition + 1 == position)
            return;

        // Set before the check so the callback it fires returns without scrolling again.
        checkedByScroll = true;

        radioGroup.check(radioGroup.getChildAt(presentPosition + 1).getId());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first change of a burst starts the polling runnable.
        if (lastScrollUpdate == -1) {
            onScrollStart();
            postDelayed(new ScrollStateHandler(), 100);
        }
        lastScrollUpdate = System.currentTimeMillis();
    }

    private void onScrollStart() {
    }

    private void onScrollEnd() {
        handleRadioButtonCheck();
    }

    // scrolling counts as ended once no scroll update came in for 100 ms
    private class ScrollStateHandler implements Runnable {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Checks again every 100 ms, so the end is detected 100 to 200 ms after the last
            // scroll change.
            if (currentTime - lastScrollUpdate > 100) {
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                postDelayed(this, 100);
            }
        }
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception, such as from a missing start event, is logged and the fling is left
            // unconsumed.
            try {
                // right to left swipe

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // Forward step clamped to the last position: 4 items give mViews size 6, so at
                    // most 3.
                    mActiveFeature = (mActiveFeature < (mViews.size() - 3)) ? mActiveFeature + 1 : mViews.size() - 3;
                    setPosition(mActiveFeature);
                    return true;

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;

                    setPosition(mActiveFeature);
                    return true;
                }
            } catch (Exception e) {
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }
}
