/*
 * Concrete binding for small_header_container. mapBindings walks the inflated tree into a ten-slot
 * array, with the tagged root at index 0 and the nine ids in sViewsWithIds at indexes 1 to 9. The
 * private constructor casts those slots into the superclass fields and keeps the root
 * ConstraintLayout in mboundView0. There are no variables or observed fields, so the binding's
 * only state is mDirtyFlags, guarded by the instance lock.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivik.protect.templates.R;

public class SmallHeaderContainerBindingImpl extends SmallHeaderContainerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // Maps each view id to its index in the bindings array
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.illustration, 1);
        sViewsWithIds.put(R.id.smallHeaderContainerToolbar, 2);
        sViewsWithIds.put(R.id.subTitle, 3);
        sViewsWithIds.put(R.id.switchCellRecyclerView, 4);
        sViewsWithIds.put(R.id.containerView, 5);
        sViewsWithIds.put(R.id.seekBarCell, 6);
        sViewsWithIds.put(R.id.buttonView, 7);
        sViewsWithIds.put(R.id.shcCircularLoadingCell, 8);
        sViewsWithIds.put(R.id.primaryButton, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public SmallHeaderContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0 plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SmallHeaderContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not index order. For example, buttonView comes
        // from bindings[7] and containerView from bindings[5]; both are FrameLayouts, so swapping
        // them would still compile.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[9]
            , (com.lorvivik.protect.components.cell.seekbar.SeekBarCell) bindings[6]
            , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[8]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings matched on. setRootTag then stores
        // this binding on the root view for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so executing the bindings only marks them clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
