/*
 * Binds the button-row layout's inflated tree. mapBindings fills four slots, and the constructor
 * passes three views to TwoButtonsRowCellBinding and keeps the root ConstraintLayout. The layout
 * has no variables or observed fields. mDirtyFlags is therefore the only state: invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings tests it, each under the instance lock.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;

public class TwoButtonsRowCellBindingImpl extends TwoButtonsRowCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run start button 1, spacer 2, end button 3; slot 0 is the root.
        sViewsWithIds.put(R.id.startButton, 1);
        sViewsWithIds.put(R.id.spacer, 2);
        sViewsWithIds.put(R.id.endButton, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TwoButtonsRowCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 4 slots: three mapped ids plus the root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }

    private TwoButtonsRowCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Arguments follow the superclass's field order, so endButton comes first from bindings[3]
        // and startButton last from bindings[1].
        super(bindingComponent, roots[0], 0
                , (PrimaryButtonCell) bindings[3]
                , (Space) bindings[2]
                , (AppCompatButton) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Once the plain tag is cleared, setRootTag ties the roots to this binding for later
        // lookup from the view.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Sets only bit 0 before requesting a rebind; hasPendingBindings stays true until
        // executeBindings clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
