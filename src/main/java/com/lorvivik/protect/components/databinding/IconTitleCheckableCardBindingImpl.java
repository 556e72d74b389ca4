/*
 * Links the checkable card layout's views to typed fields and keeps the dirty-flag state the
 * binding framework expects. The public constructor has mapBindings gather the views into a
 * seven-slot array. It then hands chosen slots to the parent, tags the root and marks the binding
 * dirty. The layout binds no variables or observables, so a rebind only clears the flag.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class IconTitleCheckableCardBindingImpl extends IconTitleCheckableCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the bindings array is kept for the root, so these six ids fill slots 1 to 6,
        // which is why mapBindings is asked for 7 slots below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itcdIconLeft, 1);
        sViewsWithIds.put(R.id.itcdTitle, 2);
        sViewsWithIds.put(R.id.itcdSubtitle, 3);
        sViewsWithIds.put(R.id.barrier, 4);
        sViewsWithIds.put(R.id.space, 5);
        sViewsWithIds.put(R.id.itcdTick, 6);
    }

    public IconTitleCheckableCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private IconTitleCheckableCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slots are read in the parent constructor's parameter order, not index order: the Barrier
        // comes from slot 4 and the ConstraintLayout from slot 0. A local field count of 0 means
        // no observable fields are watched.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Space) bindings[5]
            );
        // The tag on itcCard is cleared before setRootTag stores this binding on the root views,
        // where it can later be looked up from them.
        this.itcCard.setTag(null);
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
            // Nothing is bound, so this only clears the flags. The field starts at all ones, but
            // its initializer runs before the constructor body, so the constructor's invalidateAll
            // has already set it to 1.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
