/*
 * Concrete binding for illustration_content_page. mapBindings fills three slots from the inflated
 * tree: the root, the image and the title cell. The constructor passes the id slots up and then
 * tags the root with this binding. It ends with a forced rebind, which only resets the dirty flag
 * because no data is bound.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.templates.R;

/**
 * Binds views only; no variables or observable fields are tracked.
 */
public class IllustrationContentPageBindingImpl extends IllustrationContentPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root ConstraintLayout, so the id views start at slot 1, and the
        // total slot count is 3.
        sViewsWithIds.put(R.id.illustration, 1);
        sViewsWithIds.put(R.id.titleContent, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public IllustrationContentPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IllustrationContentPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the image and slot 2 the title cell, matching the parent's parameter order
        // here.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (TitleContentCell) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the tag used while mapping the root.
        this.mboundView0.setTag(null);
        // Records this binding on the root, so it can later be found from that view.
        setRootTag(root);
        // Comes after all fields are set, so the scheduled rebind runs on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single pending bit.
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
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind does no view work here; resetting the flag makes hasPendingBindings
            // return false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
