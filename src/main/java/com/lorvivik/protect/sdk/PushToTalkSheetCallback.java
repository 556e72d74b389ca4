/*
 * Bottom sheet callback that keeps the push-to-talk sheet from being dragged away while the
 * fragment reports a push in progress. It snaps the sheet back to expanded as soon as dragging
 * starts.
 */
package com.lorvivik.protect.sdk;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class PushToTalkSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final PushToTalkFragment fragment;

    public final BottomSheetBehavior behavior;

    public PushToTalkSheetCallback(PushToTalkFragment fragment, BottomSheetBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void onSlide(View view, float offset) {
    }

    /**
     * Only the start of a drag is intercepted; other states, and drags while not pushing, are left
     * alone. onSlide does nothing, so the sheet's slide offset is not tracked.
     */
    @Override
    public final void onStateChanged(View view, int state) {
        PushToTalkFragment pushToTalkFragment = fragment;
        BottomSheetBehavior bottomSheetBehavior = behavior;
        // block swipe down when pushing
        if (pushToTalkFragment.isPushing() && state == BottomSheetBehavior.STATE_DRAGGING) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

}
