/*
 * Concrete binding for title_cell that finds its seven views once, in the constructor, and keeps
 * only a dirty flag as state. The static id table tells mapBindings which array slot each child id
 * goes to, and the root takes slot 0. The constructor then tags the root and marks the binding
 * dirty. invalidateAll, hasPendingBindings and executeBindings only set, test and clear that flag,
 * because no data is bound into the views.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class TitleCellBindingImpl extends TitleCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tcTitle, 1);
        sViewsWithIds.put(R.id.tcSubtitle, 2);
        sViewsWithIds.put(R.id.barrier, 3);
        sViewsWithIds.put(R.id.space, 4);
        sViewsWithIds.put(R.id.tcIconRight, 5);
        sViewsWithIds.put(R.id.tcChevron, 6);
    }

    private long mDirtyFlags = -1L;
    public TitleCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Array size 7 is the root plus the six ids in sViewsWithIds; adding an id to the table
        // needs this count raised to match.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private TitleCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Each cast takes the slot set in sViewsWithIds. For example, tcChevron was put at 6, so
        // bindings[6] goes to the tcChevron parameter, while the root ConstraintLayout at slot 0
        // becomes titleCell.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (android.widget.Space) bindings[4]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[6]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the plain tag that mapBindings used to recognise the root; the binding itself is
        // stored by setRootTag under a separate key.
        this.titleCell.setTag(null);
        setRootTag(roots);
        // Leaves the flag at 1 and schedules the first executeBindings, which clears it to 0.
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
