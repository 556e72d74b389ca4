/*
 * Binds the title content cell layout: it maps the one view, records changes in a small dirty
 * mask, and on each rebind hands the current view model to the cell through
 * LorvivikProtectComponentsDataBindingAdapters.setTlViewModel. setViewModel and invalidateAll set
 * bits and request a rebind. executeBindings takes and clears the mask under the object lock, then
 * pushes the model if either bit was set. No observable fields are registered, so changes inside
 * the view model do not cause a rebind; only a new setViewModel call or invalidateAll does.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;

public class RecyclerviewTitleContentCellBindingImpl extends RecyclerviewTitleContentCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts and no extra views with ids, so mapBindings finds only the root.
        sViewsWithIds = null;
    }

    public RecyclerviewTitleContentCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view; slot 0 is the root, which the private constructor casts to
        // the cell.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewTitleContentCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[0]
            );
        // Clears the tag mapBindings used to find the view, then tags the root with this binding
        // so a later bind on the same view can find it.
        this.discoverAdviceCell.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x2, so the first pass pushes the view model
        // even when it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits already set are dropped; 0x2 alone still
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the mask.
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
            setViewModel((com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel) variable);
        }
        else {
            // An unknown id returns false, so a caller that sets variables by id can tell this
            // layout has no such variable. A matching id with a value of another type makes the
            // cast throw ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set even when the same instance is assigned again, so the cell is
            // refreshed anyway.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks on this binding that viewModel changed, before the rebind is
        // requested.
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
            // Copying and clearing under the lock means a setter running after this point sets a
            // new bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel viewModel = mViewModel;
        // Example: after setViewModel on an idle binding the mask is 0x1, and 0x1 & 0x3 is
        // nonzero, so the model is passed on. With a mask of 0 no call is made and the cell keeps
        // its previous state.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters.setTlViewModel(this.discoverAdviceCell, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
