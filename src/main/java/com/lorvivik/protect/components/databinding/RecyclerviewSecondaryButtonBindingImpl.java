/*
 * Connects a SecondaryButtonCellViewModel to the SecondaryButtonCell held as btnNext. Changes are
 * not applied at once. setViewModel sets bit 0x1 and invalidateAll sets bit 0x2 in mDirtyFlags,
 * and each then requests a rebind. executeBindings copies and clears the bits under the object
 * lock, then gives the cell the current view model if either bit was set. There are no observable
 * fields, so only these two paths can trigger an update.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivik.protect.components.BR;

public class RecyclerviewSecondaryButtonBindingImpl extends RecyclerviewSecondaryButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public RecyclerviewSecondaryButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one binding slot. With no includes and no id table, index 0 is the tagged cell
        // view, which the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewSecondaryButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[0]
            );
        // The cell's layout tag is cleared, and setRootTag then records this binding on the root,
        // so a later bind call on the root finds it. invalidateAll queues the initial pass.
        this.btnNext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment drops every earlier bit. Only 0x2, the full-refresh bit, remains,
            // which executeBindings' 0x3 mask still catches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked; there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.viewModel; for any other id it returns false. A value of the
        // wrong class makes the cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll. The lock keeps this from racing the
            // copy-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable is registered; the superclass was given a local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel viewModel = mViewModel;

        // For example, flags 0x1 after setViewModel give 0x1 & 0x3 = 1, so btnNext.setViewModel
        // runs. Flags of 0 skip the call.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNext.setViewModel(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
