/*
 * One-shot layout listener for the push-to-talk fragment. On the first layout change it installs a
 * PushToTalkSheetCallback on the bottom sheet that encloses the fragment's root view, then forces
 * the view to the height given at construction. The applied flag turns every later call into a
 * no-op, even though the listener stays registered.
 */
package com.lorvivik.protect.sdk;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class PushToTalkLayoutListener implements View.OnLayoutChangeListener {

    public final PushToTalkFragment fragment;

    public final int targetHeight;

    public boolean applied;

    public PushToTalkLayoutListener(PushToTalkFragment fragment, int targetHeight) {
        this.fragment = fragment;
        this.targetHeight = targetHeight;
        applied = false;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // requestLayout below triggers another layout pass and so another call here. The flag
        // keeps the callback install and the height change from repeating.
        if (!applied) {
            // Install a state callback on the parent bottom sheet.
            PushToTalkFragment pushToTalkFragment = fragment;
            if (pushToTalkFragment.rootView.getParent() instanceof View) {
                View parentView = (View) pushToTalkFragment.rootView.getParent();
                // BottomSheetBehavior.from throws IllegalArgumentException if the parent is not
                // laid out with a BottomSheetBehavior. The callback set here replaces any single
                // callback set earlier.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
                behavior.setBottomSheetCallback(new PushToTalkSheetCallback(pushToTalkFragment, behavior));
            }

            // Force the target height on the view.
            view.getLayoutParams().height = targetHeight;
            view.requestLayout();

            applied = true;
        }
    }

}
