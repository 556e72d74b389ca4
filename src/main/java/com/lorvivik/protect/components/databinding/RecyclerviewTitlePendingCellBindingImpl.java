/*
 * Binds the title pending cell layout: it maps the one view, records changes in a dirty mask, and
 * on rebind calls the cell's own setViewModel with the current model. setViewModel and
 * invalidateAll set bits and request a rebind. executeBindings takes and clears the mask under the
 * object lock and forwards the model if either low bit is set. No observable fields are
 * registered, so only a new setViewModel or invalidateAll refreshes the cell.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;

public class RecyclerviewTitlePendingCellBindingImpl extends RecyclerviewTitlePendingCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts and no extra id views, so mapBindings yields only the root.
        sViewsWithIds = null;
    }

    public RecyclerviewTitlePendingCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped; slot 0 is the root, which is the pending cell itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewTitlePendingCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing observable is tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.titlepending.TitlePendingCell) bindings[0]
            );
        // Drops the tag used during mapping, then tags the root with this binding so a later bind
        // on the same view can find it.
        this.titlePendingCell.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 in place of the all-ones initial value, so the first pass forwards
        // the model, null if none is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards earlier bits, and 0x2 on its own still satisfies the 0x3
                // test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first executeBindings clears the mask, including right after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lorvivik.protect.components.cell.titlepending.TitlePendingCellViewModel) variable);
        }
        else {
            // An unknown id returns false so callers setting variables by id can tell this layout
            // has no such variable; a wrong-typed value for viewModel throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.titlepending.TitlePendingCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Re-assigning the same instance still sets the bit and refreshes the cell.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the new model before the rebind is scheduled.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps a bit set by a concurrent setter for the
            // next pass instead of losing it.
            mDirtyFlags = 0;
        }
        com.lorvivik.protect.components.cell.titlepending.TitlePendingCellViewModel viewModel = mViewModel;
        // Example: a mask of 0x1 after setViewModel gives 0x1 & 0x3 = 0x1, so the cell receives
        // the model; a mask of 0 skips the call.
        if ((dirtyFlags & 0x3L) != 0) {
                this.titlePendingCell.setViewModel(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
