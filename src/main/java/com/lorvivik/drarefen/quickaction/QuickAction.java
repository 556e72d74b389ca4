/*
 * Each instance owns one PopupWindow whose content is inflated once in the constructor. addFailure
 * appends rows to its track, the setters change how the next show animates, and show measures the
 * content, places it against the anchor's screen position and opens it. Rows are never removed, so
 * each show lists every failure added so far.
 */
package com.lorvivik.drarefen.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvivik.tahoma.R;

/**
 * Small popup shown next to a view, listing messages such as the failure of a device. It opens
 * above the anchor when there is room there, below it otherwise, and grows from the side chosen
 * with setAnimStyle.
 */
public class QuickAction {

    /**
     * Anim styles choose the horizontal pivot of the open animation, and any other value acts as
     * ANIM_GROW_FROM_CENTER.
     */
    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;

    private static final long ANIM_DURATION = 200L;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final PopupWindow mWindow;
    private final View mRootView;
    private final LinearLayout mTrack;
    private boolean mAnimateTrack = true;
    private int mAnimStyle = ANIM_GROW_FROM_CENTER;

    public QuickAction(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout params from the XML are dropped; show sets
        // wrap-content params before measuring.
        mRootView = mInflater.inflate(R.layout.quickaction_popup, null);
        mTrack = mRootView.findViewById(R.id.quickaction_tracks);
        mWindow = new PopupWindow(context);
        mWindow.setContentView(mRootView);
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setTouchable(true);
        // Focusable and outside-touchable together let a touch outside the popup close it.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    /**
     * With animate set, the rows of the popup come in one after the other when it opens.
     */
    public void animateTrack(boolean animate) {
        mAnimateTrack = animate;
    }

    /**
     * @param animStyle one of ANIM_GROW_FROM_LEFT, ANIM_GROW_FROM_RIGHT, ANIM_GROW_FROM_CENTER
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /**
     * Adds a row showing a failure message.
     */
    public void addFailure(String message) {
        TextView row = (TextView) mInflater.inflate(R.layout.quickaction_failure_item, mTrack, false);
        row.setText(message);
        mTrack.addView(row);
    }

    /**
     * Opens the popup next to the anchor: above it when the space above holds the popup, below
     * it otherwise, horizontally centred on the anchor and kept on screen.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED in both directions lets the content take its natural size, so rootWidth and
        // rootHeight are the size it wants with every row added so far.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootWidth = mRootView.getMeasuredWidth();
        int rootHeight = mRootView.getMeasuredHeight();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // The popup is centred on the anchor, then pushed back inside the screen. With a
        // 1080-pixel screen and a 400-pixel popup, an anchor centred at 540 gives x 340, and one
        // centred at 1000 gives 800, cut back to 680. A popup wider than the screen ends at 0.
        int x = anchorRect.centerX() - rootWidth / 2;
        if (x + rootWidth > screenWidth) {
            x = screenWidth - rootWidth;
        }
        if (x < 0) {
            x = 0;
        }

        // The popup goes above only when the anchor's top is strictly greater than the popup's
        // height. With a 300-pixel popup, an anchor whose top is at 300 gets the popup below it,
        // at its bottom edge.
        boolean onTop = anchorRect.top > rootHeight;
        int y = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

        mRootView.startAnimation(createOpenAnimation(onTop));
        if (mAnimateTrack) {
            // A delay of 0.5 starts each row after half of the 200 ms row animation, that is 100
            // ms after the row before it.
            mTrack.setLayoutAnimation(new LayoutAnimationController(createRowAnimation(), 0.5f));
            mTrack.scheduleLayoutAnimation();
        } else {
            // Cleared so that a controller left by an earlier show does not run again.
            mTrack.setLayoutAnimation(null);
        }
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Grows the popup from the side given by the anim style, from its bottom edge when it stands
     * above the anchor and from its top edge when below.
     */
    private Animation createOpenAnimation(boolean onTop) {
        float pivotX;
        switch (mAnimStyle) {
            case ANIM_GROW_FROM_LEFT:
                pivotX = 0f;
                break;
            case ANIM_GROW_FROM_RIGHT:
                pivotX = 1f;
                break;
            default:
                pivotX = 0.5f;
                break;
        }
        // Pivot 1 is the popup's bottom edge, the side facing the anchor when the popup stands
        // above it; with ANIM_GROW_FROM_RIGHT the popup then grows from its bottom-right corner.
        float pivotY = onTop ? 1f : 0f;
        AnimationSet set = new AnimationSet(true);
        // Scales from 30 % to full size while fading in, both over ANIM_DURATION, with the set
        // sharing one interpolator.
        set.addAnimation(new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(ANIM_DURATION);
        return set;
    }

    private Animation createRowAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Each row slides down into its place from half its own height above it while fading in.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(ANIM_DURATION);
        return set;
    }
}
