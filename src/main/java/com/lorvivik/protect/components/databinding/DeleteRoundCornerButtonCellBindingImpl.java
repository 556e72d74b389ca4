/*
 * Binds the round-corner delete cell, whose only bound view is the root button. mapBindings
 * returns a one-slot array, and the private constructor casts slot 0 into buttonDelete. A
 * dirty-flag word, guarded by this object's lock, tracks whether a rebind is pending, and a rebind
 * only resets it, since no variables exist.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DeleteRoundCornerButtonCellBindingImpl extends DeleteRoundCornerButtonCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public DeleteRoundCornerButtonCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // A count of 1 gives one slot, filled with the root button. sIncludes and sViewsWithIds
        // are both null, so no included layouts or id-mapped children are searched.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private DeleteRoundCornerButtonCellBindingImpl(DataBindingComponent bindingComponent,
            View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (AppCompatButton) bindings[0]
            );
        this.buttonDelete.setTag(null);
        setRootTag(roots);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings has run.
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
        // No variables are held: the call returns true for any id and ignores the value.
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
            // No view is updated here, because nothing is bound. Resetting the flag to 0 makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
