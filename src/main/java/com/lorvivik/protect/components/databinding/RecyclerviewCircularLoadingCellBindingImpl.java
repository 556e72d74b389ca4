/*
 * Binds the circular loading cell layout, whose root is the CircularLoadingCell itself, to a
 * CircularLoadingCellViewModel. setViewModel and invalidateAll mark bits in mDirtyFlags and
 * request a rebind. executeBindings then reads and zeroes those bits under the instance lock and,
 * when either is set, passes the current model to the cell's setViewModel.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCellViewModel;

public class RecyclerviewCircularLoadingCellBindingImpl extends RecyclerviewCircularLoadingCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No ids are mapped; mapBindings puts only the root into slot 0.
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks a view model change and bit 0x2 a full invalidation. The initial all-ones
     * value keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public RecyclerviewCircularLoadingCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the root is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerviewCircularLoadingCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircularLoadingCell) bindings[0]
        );
        this.circularLoadingCell.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than viewModel returns false; a value that is not a
        // CircularLoadingCellViewModel throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((CircularLoadingCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CircularLoadingCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags together under the lock means a concurrent
            // setViewModel leaves a new bit for a following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CircularLoadingCellViewModel viewModel = mViewModel;
        // Example: invalidateAll leaves 0x2 and setViewModel ORs in 0x1, giving 0x3. Either bit
        // passes the mask, so the cell gets the model, null included.
        if ((dirtyFlags & 0x3L) != 0) {
            this.circularLoadingCell.setViewModel(viewModel);
        }
    }
}
