/*
 * Binds the flexible-header layout, whose root LinearLayout is exposed through the parent field
 * rather than a private rootLayout. mapBindings returns three slots: slot 0 is the root, slot 1
 * the title cell, and slot 2 the recycler view, as set in the static table. It has no variables,
 * so mDirtyFlags is its only state, and executeBindings just resets it.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class FlexibleHeaderContentBindingImpl extends FlexibleHeaderContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only two ids are listed because the root takes slot 0 without one. That makes the array
        // size below 2 + 1 = 3.
        sViewsWithIds.put(R.id.titleContent, 1);
        sViewsWithIds.put(R.id.flexibleHeaderRecyclerView, 2);
    }

    public FlexibleHeaderContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FlexibleHeaderContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] fills flexibleHeaderScrollContent, which is why the tag is cleared through
        // that field below.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[1]
            );
        // The parent constructor has already assigned the field, so it holds the root view here.
        this.flexibleHeaderScrollContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single "any" bit before queuing a pass, so hasPendingBindings reports
                // true until that pass runs.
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
            // Resetting to zero makes hasPendingBindings false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
