/*
 * Pushes an IconTitleCheckableCardViewModel into the single IconTitleCheckableCard of a list row,
 * using data binding's dirty-flag cycle. setViewModel stores the model, sets bit 0x1 and requests
 * a rebind; setVariable reaches it with BR.viewModel. invalidateAll sets bit 0x2 instead.
 * executeBindings later takes and clears the flags under the object lock, then hands the stored
 * model to the card.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.card.icontitle.IconTitleCheckableCard;
import com.lorvivik.protect.components.card.icontitle.IconTitleCheckableCardViewModel;

public class RecyclerviewIconTitleCheckableCardBindingImpl extends RecyclerviewIconTitleCheckableCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public RecyclerviewIconTitleCheckableCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the one bound view and returns it in a one-slot array, which the
        // private constructor reads as index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerviewIconTitleCheckableCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (IconTitleCheckableCard) bindings[0]
            );
        // Clearing the tag removes the marker that data binding uses to find bound views while
        // mapping.
        this.iconTitleCheckableCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing drops a pending 0x1, which changes nothing
                // because executeBindings tests both bits together through mask 0x3.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((IconTitleCheckableCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable IconTitleCheckableCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
            dirtyFlags = mDirtyFlags;
            // Resetting inside the lock means a setViewModel that lands mid-bind sets fresh bits
            // and triggers another pass rather than being lost.
            mDirtyFlags = 0;
        }
        IconTitleCheckableCardViewModel viewModel = mViewModel;
        // The cell takes a non-null view model, so nothing is pushed before one is set.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.iconTitleCheckableCard.setViewModel(viewModel);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
