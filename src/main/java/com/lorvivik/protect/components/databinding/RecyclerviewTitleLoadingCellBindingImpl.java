/*
 * Binds the title loading cell layout: it maps the one view, tracks pending work in a dirty mask,
 * and on each rebind passes the current view model to
 * LorvivikProtectComponentsDataBindingAdapters.setTlViewModel together with the cell. setViewModel
 * and invalidateAll set bits and ask for a rebind. executeBindings copies and clears the mask
 * under the object lock and pushes the model if either low bit was set. With no observable fields
 * registered, only a new setViewModel or invalidateAll causes a refresh; changes inside the model
 * do not.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;

public class RecyclerviewTitleLoadingCellBindingImpl extends RecyclerviewTitleLoadingCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nothing is included and no extra views carry ids, so mapBindings returns just the root.
        sViewsWithIds = null;
    }

    public RecyclerviewTitleLoadingCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view; slot 0 is the root, cast to the loading cell below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewTitleLoadingCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is registered; onFieldChange returns false
        // to match.
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.titleloading.TitleLoadingCell) bindings[0]
            );
        // Removes the tag used to locate the view during mapping, then tags the root with this
        // binding so a later bind on the same view can find it.
        this.titleLoading.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial mask with 0x2, so the first pass always runs, pushing
        // null if no model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops earlier bits, but 0x2 alone still passes the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings resets the mask to 0.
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
            setViewModel((com.lorvivik.protect.components.cell.titleloading.TitleLoadingCellViewModel) variable);
        }
        else {
            // Unknown ids return false so a caller setting variables by id learns this layout
            // lacks them. A matching id with a wrong-typed value throws ClassCastException at the
            // cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.titleloading.TitleLoadingCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Set even when the same instance is assigned again, so the cell is refreshed anyway.
            mDirtyFlags |= 0x1L;
        }
        // Property callbacks hear about the change before the rebind is requested.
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
            // Copying and clearing under the same lock as the setters means a bit set after this
            // point is kept for the next pass rather than lost.
            mDirtyFlags = 0;
        }
        com.lorvivik.protect.components.cell.titleloading.TitleLoadingCellViewModel viewModel = mViewModel;
        // Example: invalidateAll leaves 0x2 and a following setViewModel ORs in 0x1, giving 0x3;
        // 0x3 & 0x3 is nonzero, so one call pushes the latest model.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters.setTlViewModel(this.titleLoading, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
