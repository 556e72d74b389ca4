/*
 * Builds the description-cell binding. mapBindings fills three slots: the root ConstraintLayout at
 * 0, the title at 1 and the description at 2. The base class has no field for the root, so it is
 * kept in a private field here. A dirty-flag word under this object's lock tracks pending rebinds,
 * and with no variables a rebind only clears it.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class DescriptionCellBindingImpl extends DescriptionCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for the child views; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.dcTitle, 1);
        sViewsWithIds.put(R.id.dcDescription, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public DescriptionCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private DescriptionCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Because the base constructor takes the description first, slot 2 is passed before slot
        // 1.
        super(bindingComponent, roots[0], 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's view tag, which mapBindings used to locate it, before setRootTag
        // records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(roots);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings is true until
        // executeBindings resets the flag to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here: any id is accepted and the value is dropped.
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
            // No views are updated, because nothing is bound. Clearing the flag ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }
}
