/*
 * Binds the delete button layout, whose root DeleteButtonCell is the only mapped view, to a
 * DeleteButtonCellViewModel. setViewModel and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings takes the bits and zeroes them under the instance lock, then passes the
 * current model to btnNext when either bit was set.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCell;
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCellViewModel;

public class RecyclerviewDeleteButtonBindingImpl extends RecyclerviewDeleteButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no ids mapped, slot 0 holds the root and nothing else.
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 is a view model change and bit 0x2 a full invalidation; the all-ones start makes
     * hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public RecyclerviewDeleteButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot, for the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerviewDeleteButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DeleteButtonCell) bindings[0]
        );
        this.btnNext.setTag(null);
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
        // Only the viewModel id is handled and any other id returns false; a value of the wrong
        // type fails at the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((DeleteButtonCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DeleteButtonCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on the binding before the pass is requested.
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
            // Swapping the flags to zero inside the lock lets a setViewModel arriving mid-pass set
            // a new bit that triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeleteButtonCellViewModel viewModel = mViewModel;
        // Example: flags of 0x2 from invalidateAll plus 0x1 from setViewModel give 0x3. Either bit
        // passes, so btnNext receives the model even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnNext.setViewModel(viewModel);
        }
    }
}
