/*
 * Binds the title switch cell layout: it maps the one view, tracks what needs pushing in a dirty
 * mask, and on rebind calls the cell's setViewModel with the current model. setViewModel and
 * invalidateAll set bits and request a rebind. executeBindings copies and clears the mask under
 * the object lock and forwards the model when either low bit is set. Nothing observable is
 * registered, so edits inside the view model do not refresh the cell on their own.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;

public class RecyclerviewTitleSwitchCellBindingImpl extends RecyclerviewTitleSwitchCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Neither included layouts nor extra id views exist here, so only the root is mapped.
        sViewsWithIds = null;
    }

    public RecyclerviewTitleSwitchCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view; slot 0 is the root, cast to the switch cell below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewTitleSwitchCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, consistent with onFieldChange returning false.
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCell) bindings[0]
            );
        // Removes the mapping tag, then tags the root with this binding so a later bind on the
        // same view can find it.
        this.discoverAdviceCell.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x2, so the first pass runs and forwards the
        // model, null if none is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning discards earlier bits, yet 0x2 alone passes the 0x3 check.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True right after construction and until executeBindings zeroes the mask.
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
            setViewModel((com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel) variable);
        }
        else {
            // An unrecognized id returns false so a caller setting variables by id learns this
            // layout lacks it; a wrong-typed viewModel value throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set even for the same instance, so the cell is pushed again.
            mDirtyFlags |= 0x1L;
        }
        // Property callbacks learn of the change before the rebind request.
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
            // Swapping the mask out under the lock means a bit a setter adds afterwards survives
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel viewModel = mViewModel;
        // Example: invalidateAll gives 0x2, and 0x2 & 0x3 = 0x2 is nonzero, so the cell gets the
        // current model even if it is null.
        if ((dirtyFlags & 0x3L) != 0) {
                this.discoverAdviceCell.setViewModel(viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
