/*
 * Shows a list of devices as a snapping horizontal carousel of icon-and-label radio buttons, three
 * slots across, inside the RadioGroup that must be this view's first child. Callers call setItems
 * and then addButtonViews, which pads the list with a blank slot at each end so the first and last
 * devices can sit in the middle slot. A drag snaps to a slot on release, a fling steps one device,
 * and a tap on a button scrolls to it; all three go through setPosition. Scroll changes are polled
 * until they stop for 100 ms, and then the listener gets the slot index at the left edge, which is
 * the device in the middle slot.
 */
package com.lorvivik.tahoma.fragment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import com.drarefen.epos.device.Device;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class SerenityHorizontalScrollView extends HorizontalScrollView {
    public static final String TAG = "SerenityHorizontalScrollView";

    /**
     * Fling thresholds are in pixels and pixels per second, and onFling compares them with
     * horizontal movement only.
     */
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    public static int SCROLL_OFFSET = 100;
    private GestureDetector mGestureDetector;
    /**
     * width is the screen width less 30 dp, and every slot is a third of it; lastX keeps the
     * scroll offset at touch down so the release can tell which way the drag went.
     */
    private float width = 0, density = 1.0f, lastX = 0;
    private RadioGroup radioGroup = null;
    /**
     * Holds one entry per slot, with null for phantoms, so its size is the device count plus two;
     * onFling uses it to bound mActiveFeature.
     */
    private List<View> mViews = new ArrayList<>();
    private List<Device> mItems = null;
    /**
     * Index of the device meant for the middle slot, kept between snaps and flings.
     */
    private int mActiveFeature = 0;
    /**
     * Is -1 while idle; otherwise it holds the time in ms of the latest scroll change.
     */
    private long lastScrollUpdate = -1;
    private ButtonViewListener mListener = null;
    private boolean checkedByScroll = false;

    public SerenityHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public SerenityHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SerenityHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        width = Tahoma.CONTEXT.getResources().getDisplayMetrics().widthPixels - (30 * density);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void registerListener(ButtonViewListener listener) {
        mListener = listener;
    }

    public void setItems(List<Device> list) {
        // A null list stays null, which makes addButtonViews throw.
        if (list == null) {
            mItems = list;
        } else {
            mItems = new ArrayList<>(list.size() + 2);
            mItems.add(null);
            mItems.addAll(list);
            mItems.add(null); // These lines add phantom entries for rendering, so when scrollview is centered, we can make our first item centered.
        }
    }

    private void addCustomView(LinearLayout rootView, RadioButton radioButton) {
        // Slot width is a third of width, truncated; a width of 1050 px gives 350 px slots.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        mViews.add(radioButton);
        // A phantom gets a bare View so it takes up a slot but shows nothing.
        if (radioButton == null) {
            rootView.addView(new View(getContext()), params);
        } else {
            rootView.addView(radioButton, params);
        }
    }

    public void addButtonViews() {
        radioGroup = (RadioGroup) getChildAt(0);
        if (mItems == null) {
            throw new RuntimeException(" make sure that you have added views");
        }
        for (Device device: mItems) {
            // The cast runs before the null check and also for sensor devices, so every non-null
            // entry must be a TDevice; null entries pass the cast.
            TDevice exposedRollerShutter = (TDevice) device;
            if (device == null) {
                addCustomView(radioGroup, null);
                continue;
            }
            RadioButton button = new RadioButton(getContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setGravity(Gravity.CENTER);
            button.setButtonDrawable(0);
            button.setTextColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_gray));
            button.setMaxLines(2);
            button.setTextSize(12);
            button.setText(device.getLabel());
            BitmapDrawable bitmapDrawable;
            // Sensors show their activated image; other devices draw the bitmap for an execution
            // action.
            if (device instanceof ITSKStateSensor) {
                bitmapDrawable = new BitmapDrawable(getResources(),
                        DeviceImageHelper.getBitmap(((ITSKStateSensor) device).getActivatedImage()));
            } else {
                bitmapDrawable = new BitmapDrawable(getResources(),
                        exposedRollerShutter.createBitmapForAction(null, SteerType.SteerTypeExecution));
            }
            button.setBackgroundDrawable(null);
            button.setButtonDrawable(null);
            button.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
            button.setTag(device.getDeviceUrl());
            addCustomView(radioGroup, button);
        }
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = getScrollX();
                }

                // A fling the detector handles consumes the event, so no snap follows it.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int scrollX = getScrollX();
                    int featureWidth = (int) (width / 3);
                    // A rightward drag snaps forward once a third of a slot is crossed, a leftward
                    // one at half. With 350 px slots and scrollX 150: right gives (150+233.3)/350
                    // = 1, left gives (150+175)/350 = 0.
                    if (lastX < scrollX) {
                        mActiveFeature = (int) ((scrollX + (featureWidth / 1.5f)) / featureWidth);
                    } else {
                        mActiveFeature = ((scrollX + (featureWidth / 2)) / featureWidth);
                    }
                    setPosition(mActiveFeature);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The touch listener reads this field on each event, so it only has to be set before the
        // first touch arrives.
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedByScroll) {
                    checkedByScroll = false;
                } else {
                    // The tapped button's child index, minus the phantom, is the device index to
                    // scroll to.
                    View checkedRadioButton = radioGroup.findViewById(checkedId);
                    int index = radioGroup.indexOfChild(checkedRadioButton);
                    // Children are offset by the leading phantom entry
                    setPosition(index - 1);
                }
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

    /**
     * Puts slot position at the left edge, which leaves device position (child position + 1) in
     * the middle slot; position 2 with 350 px slots scrolls to 700.
     */
    public void setPosition(int position, boolean animation) {
        int featureWidth = (int) (width / 3);
        if (animation) {
            smoothScrollTo(position * featureWidth, 0);
        } else {
            scrollTo(position * featureWidth, 0);
        }
    }

    /**
     * Integer division rounds down, so a partly scrolled offset counts toward the lower slot: 500
     * / 350 gives 1.
     */
    private int getPresentPosition() {
        int scrollX = getScrollX();
        if (scrollX == 0) {
            return 0;
        } else {
            int featureWidth = (int) (width / 3);
            return scrollX / featureWidth;
        }
    }

    public void checkRadioButtonAtPosition(int position) {
        // The +1 skips the leading phantom child; this needs addButtonViews to have run first,
        // because radioGroup is null before that.
        radioGroup.check(radioGroup.getChildAt(position + 1).getId());
        setPosition(position);
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onSelected(getPresentPosition());
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Only the first change after an idle period starts a poll, so later changes just refresh
        // the timestamp.
        if (lastScrollUpdate == -1) {
            onScrollStart();
            postDelayed(new ScrollStateHandler(), 100);
        }
        lastScrollUpdate = System.currentTimeMillis();
    }

    private void onScrollStart() {
    }

    private void onScrollEnd() {
        notifyListener();
    }

    private class ScrollStateHandler implements Runnable {
        @Override
        public void run() {
            // Scrolling ends only after more than 100 ms without a change. With changes at 0, 50
            // and 120 ms, checks at 100 and 200 repost, and the check at 300 ends it.
            if ((System.currentTimeMillis() - lastScrollUpdate) > 100) {
                lastScrollUpdate = -1;
                onScrollEnd();
            } else {
                postDelayed(this, 100);
            }
        }
    }

    /**
     * Receives the device index in the middle slot each time scrolling settles.
     */
    public interface ButtonViewListener {
        public void onSelected(int selectedItem);
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Forward flings stop at the last real device: 5 devices give 7 slots, so the
                    // cap is 4.
                    mActiveFeature = (mActiveFeature < (mViews.size() - 3)) ? mActiveFeature + 1 : mViews.size() - 3;
                    setPosition(mActiveFeature);
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    mActiveFeature = (mActiveFeature > 0) ? mActiveFeature - 1 : 0;
                    setPosition(mActiveFeature);
                    return true;
                }
            } catch (Exception e) {
                // A failure is logged and the fling returns false, so on ACTION_UP the touch
                // listener falls back to snapping.
                Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }
}
