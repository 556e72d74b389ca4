/*
 * Maps the secondary_button_cell views into fields and otherwise keeps the dirty-flag bookkeeping
 * that ViewDataBinding expects. The static block tells mapBindings which view id goes to which
 * slot. The constructor pulls the button and the ConstraintLayout root from those slots.
 * invalidateAll and executeBindings only set and clear one bit, because there is nothing to push
 * into the views.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;

/**
 * Binds views only; no variables or observable fields are tracked.
 */
public class SecondaryButtonCellBindingImpl extends SecondaryButtonCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is reserved for the view whose id is R.id.button. Slot 0 holds the root, which
        // the constructor reads as a ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public SecondaryButtonCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Two slots are mapped over every root view: index 0 for the tagged root and index 1 for
        // the button found by id.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private SecondaryButtonCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (AppCompatButton) bindings[1]
            );
        // A cast failure here means the layout's root is no longer a ConstraintLayout.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on each root view so it can be looked up from those views later.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty state this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidateAll and the following executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass just clears the flag that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
