/*
 * Binds the button link cell layout, whose root ButtonLinkCell is the only mapped view, to a
 * ButtonLinkCellViewModel. setViewModel and invalidateAll each set a bit in mDirtyFlags and
 * request a rebind. executeBindings then takes the flags and zeroes them under the instance lock;
 * if either bit was set, it hands the current model to
 * LorvivikProtectComponentsDataBindingAdapters.setBtcViewModel.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.buttonLink.ButtonLinkCell;
import com.lorvivik.protect.components.cell.buttonLink.ButtonLinkCellViewModel;
import com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters;

public class RecyclerviewButtonLinkCellBindingImpl extends RecyclerviewButtonLinkCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view ids are mapped, so mapBindings fills only slot 0, with the root.
        sViewsWithIds = null;
    }

    @NonNull
    private final ButtonLinkCell mboundView0;

    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full invalidation. Starting with
     * all bits set reports pending work before the first pass.
     */
    private long mDirtyFlags = -1L;

    public RecyclerviewButtonLinkCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerviewButtonLinkCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (ButtonLinkCell) bindings[0];
        this.mboundView0.setTag(null);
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
        // Only the viewModel id is accepted and other ids return false; a value of another type
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((ButtonLinkCellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ButtonLinkCellViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about the viewModel change before the rebind is
        // scheduled.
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
            // Copies and clears the flags in one locked step, so a setViewModel during the pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ButtonLinkCellViewModel viewModel = mViewModel;
        // Example: after construction the flags are 0x2, and a setViewModel makes them 0x3. Either
        // bit passes this mask, so the adapter runs, even with a null model.
        if ((dirtyFlags & 0x3L) != 0) {
            LorvivikProtectComponentsDataBindingAdapters.setBtcViewModel(this.mboundView0, viewModel);
        }
    }
}
