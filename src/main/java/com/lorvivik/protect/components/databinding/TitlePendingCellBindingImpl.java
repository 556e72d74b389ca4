/*
 * Builds the title-pending cell binding from an inflated view tree. mapBindings fills an index
 * array, six child views go to the TitlePendingCellBinding superclass, and the root
 * ConstraintLayout is kept here. The layout has no variables or observed fields, so the only state
 * is mDirtyFlags. invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads
 * it, always under the instance lock.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.TintableImageView;

public class TitlePendingCellBindingImpl extends TitlePendingCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot in the bindings array. Slot 0 is left for the root, which has
        // no entry here.
        sViewsWithIds.put(R.id.tpcTitle, 1);
        sViewsWithIds.put(R.id.tpcSubtitle, 2);
        sViewsWithIds.put(R.id.tpcBarrier, 3);
        sViewsWithIds.put(R.id.tpcIcon, 4);
        sViewsWithIds.put(R.id.tpcProgress, 5);
        sViewsWithIds.put(R.id.tpcChevron, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TitlePendingCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The count 7 is one more than the highest slot (6), giving slots 0 through 6.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    private TitlePendingCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Passing 0 local fields means nothing is observed. Views are passed in the superclass's
        // parameter order, not by slot: the Barrier comes from bindings[3] because tpcBarrier was
        // mapped to 3.
        super(bindingComponent, roots[0], 0
                , (Barrier) bindings[3]
                , (TintableImageView) bindings[6]
                , (TintableImageView) bindings[4]
                , (ProgressBar) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's plain tag is only read while mapBindings locates it, so it is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(roots);
        // Runs after the field initializer has set every dirty bit. It narrows the flags to 0x1
        // and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
