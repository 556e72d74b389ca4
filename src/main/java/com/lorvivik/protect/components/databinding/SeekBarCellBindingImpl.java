/*
 * Data-binding implementation for the seek bar cell layout. The public constructor uses
 * mapBindings and the static id table to collect the root and six id'd views from the inflated
 * roots, then hands them to SeekBarCellBinding in slot order. The layout has no variables or
 * observable fields, so a rebind only clears the dirty flag.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;

/**
 * Binds views only; no variables or observable fields are tracked.
 */
public class SeekBarCellBindingImpl extends SeekBarCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array. Slot 0 is always the root, so the views
        // take slots 1 to 6.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.seekbarChoice, 3);
        sViewsWithIds.put(R.id.smallerStartImage, 4);
        sViewsWithIds.put(R.id.seekBar, 5);
        sViewsWithIds.put(R.id.biggerEndImage, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public SeekBarCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The size 7 is the root slot plus the six id'd views; it must be one more than the
        // highest index put in sViewsWithIds.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private SeekBarCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Every view is cast by its slot, so each cast must match the index given in the static
        // block. For example, slot 5 is R.id.seekBar and is cast to SeekBar; a mismatch throws
        // ClassCastException here. The 0 is the count of observed local fields, which this layout
        // does not have.
        super(bindingComponent, roots[0], 0
            , (AppCompatImageView) bindings[6]
            , (TextView) bindings[2]
            , (SeekBar) bindings[5]
            , (TextView) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so it can be looked up from the view later.
        setRootTag(roots);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing is tracked beyond "needs a pass".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and the result is true for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view needs a value, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
