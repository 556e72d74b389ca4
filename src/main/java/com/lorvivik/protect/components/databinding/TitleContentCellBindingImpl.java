/*
 * Concrete binding for title_content_cell. mapBindings fills a three-slot array, with the root at
 * slot 0 and the two text views at the slots the static table gives their ids. Once the
 * constructor has handed them to the parent, the only state left is a dirty flag. invalidateAll
 * sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class TitleContentCellBindingImpl extends TitleContentCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tcTitle, 1);
        sViewsWithIds.put(R.id.tcContent, 2);
    }

    private long mDirtyFlags = -1L;
    public TitleContentCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Size 3 is the root plus the two ids above.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private TitleContentCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The parent lists content before title, so bindings[2] is passed first and bindings[1]
        // second.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the plain tag mapBindings matched on; setRootTag keeps the binding under its own
        // key.
        this.tcCell.setTag(null);
        setRootTag(roots);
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
            // Only resets the flag; no value is written into any view.
            mDirtyFlags = 0;
        }
    }
}
