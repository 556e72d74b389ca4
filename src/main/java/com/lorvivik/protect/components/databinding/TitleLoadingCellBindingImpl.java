/*
 * Concrete binding for title_loading_cell that finds its six views once, in the constructor. The
 * static table assigns each child id a slot, mapBindings fills those slots with the root at 0, and
 * the casts hand each slot to the parent. After that the binding keeps only a dirty flag.
 * invalidateAll sets it to 1 and schedules a rebind; executeBindings clears it to 0, and
 * hasPendingBindings reports whether it is non-zero.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class TitleLoadingCellBindingImpl extends TitleLoadingCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tlTitle, 1);
        sViewsWithIds.put(R.id.tlSubtitle, 2);
        sViewsWithIds.put(R.id.tlIconRight, 3);
        sViewsWithIds.put(R.id.tlCircleProgressBackground, 4);
        sViewsWithIds.put(R.id.tlCircleProgress, 5);
    }

    private long mDirtyFlags = -1L;
    public TitleLoadingCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 6 is the root plus the five ids above; growing the table needs this count raised to
        // match.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private TitleLoadingCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // tlCircleProgress sits at 5 and tlCircleProgressBackground at 4, and the parent lists
        // progress first, so bindings[5] is passed before bindings[4]. Likewise subtitle at 2
        // comes before title at 1.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lorvivik.protect.components.cell.titleloading.LoadingCircleView) bindings[5]
            , (com.lorvivik.protect.components.cell.titleloading.LoadingCircleView) bindings[4]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the plain tag mapBindings matched on; the binding itself is kept by setRootTag
        // under its own key.
        this.titleLoadingCell.setTag(null);
        setRootTag(roots);
        // Sets the flag to 1 and schedules the first executeBindings, which clears it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
