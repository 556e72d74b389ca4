/*
 * Fills the switch card binding from an inflated view tree and tracks whether a rebind is pending.
 * mapBindings gathers seven views. Slot 0, the root ConstraintLayout, is kept in a private field,
 * and the other slots go to the parent's public fields. The layout has no variables or observed
 * fields, so invalidateAll and executeBindings only set and clear a single flag.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class IconTitleSwitchCardBindingImpl extends IconTitleSwitchCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This id-to-slot table is shared by all instances. Slot 0 is the root, so six ids need
        // the seven slots requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itscdIconLeft, 1);
        sViewsWithIds.put(R.id.itscdTitle, 2);
        sViewsWithIds.put(R.id.itscdSubtitle, 3);
        sViewsWithIds.put(R.id.barrier, 4);
        sViewsWithIds.put(R.id.itscdLoading, 5);
        sViewsWithIds.put(R.id.itscdSwitchRight, 6);
    }
    /**
     * Holds the root view, since the parent has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IconTitleSwitchCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private IconTitleSwitchCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: slot 4 (Barrier) goes first
        // and slot 1 (icon) second.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[1]
            , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.lorvivik.protect.components.common.QuietSwitchCompat) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared, and then setRootTag stores this binding on the root views.
        // invalidateAll sets bit 0 so the first rebind is requested.
        this.mboundView0.setTag(null);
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
        // This layout declares no variables: any id is accepted, nothing is stored and true is
        // returned.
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
}
