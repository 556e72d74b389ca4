/*
 * Static helpers that apply one state change to every view in a varargs list, so callers can
 * update several widgets in a single call.
 */
package com.lorvivik.drarefen.utils;

import android.view.View;
import android.widget.CompoundButton;

public class UiUtils {

    /**
     * Disabling dims each view to a quarter opacity and enabling restores full opacity; a null
     * entry throws here, unlike the helpers that skip nulls.
     */
    public static void disableView(boolean disable, View... views) {
        for(View view : views) {
            if(disable) {
                view.setAlpha(0.25f);
                view.setEnabled(false);
            } else {
                view.setAlpha(1f);
                view.setEnabled(true);
            }
        }
    }

    public static void viewVisibility(int visibility, View... views) {
        for(View view : views) {
            if(view != null){
                view.setVisibility(visibility);
            }
        }
    }

    public static void alpha(float alpha, View... views) {
        for(View view : views) {
            if(view != null){
                view.setAlpha(alpha);
            }
        }
    }

    public static void checked(boolean checked, CompoundButton...compoundButtons) {
        for(CompoundButton compoundButton : compoundButtons) {
            if(compoundButton != null){
                compoundButton.setChecked(checked);
            }
        }
    }

    /**
     * There is no null check, so a null entry throws.
     */
    public static void setOnClickListener(View.OnClickListener onClickListener, View... views) {
        for(View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }
}
