/*
 * Connects the discovery layout's views to DiscoveryV1Binding. mapBindings fills a six-slot array;
 * slots 1 to 5 go to the parent's fields, and slot 0, a ScrollView, is kept privately as
 * rootLayout. There are no bound expressions, so each rebind pass only clears the dirty flag that
 * invalidateAll set.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class DiscoveryV1BindingImpl extends DiscoveryV1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view with id root takes slot 1, so it is distinct from the ScrollView in slot 0.
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.discoveryImg, 2);
        sViewsWithIds.put(R.id.discoveryTitle, 3);
        sViewsWithIds.put(R.id.discoveryRecyclerView, 4);
        sViewsWithIds.put(R.id.discoveryButton, 5);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootLayout;

    public DiscoveryV1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DiscoveryV1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5, the button, is passed first because the parent's arguments follow field-name
        // order. Slot 1 ends up as the parent's root field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The outer view here is a ScrollView rather than a ConstraintLayout, so the cast type
        // differs from the other layouts in this package.
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later pass rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are nonzero from construction until the first executeBindings runs, and
            // again after each invalidateAll.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
