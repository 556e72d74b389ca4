/*
 * Wires the content-with-buttons layout to ContentButtonsBinding by asking mapBindings for an
 * eleven-slot array and casting each slot to the parent's field types. The static id table fixes
 * the slot of each of the ten named views, and slot 0 is the ConstraintLayout root kept in
 * rootLayout. With no variables, rebinding only toggles mDirtyFlags: the constructor sets its one
 * bit through invalidateAll, and the next executeBindings clears it.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class ContentButtonsBindingImpl extends ContentButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the view order listed here, not the parent's field order. illustration
        // takes slot 1 and primaryButton slot 10, which with the root in slot 0 gives 11 slots.
        sViewsWithIds.put(R.id.illustration, 1);
        sViewsWithIds.put(R.id.headerAnimation, 2);
        sViewsWithIds.put(R.id.barrier, 3);
        sViewsWithIds.put(R.id.illustrationContentToolbar, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.titleContentCell, 6);
        sViewsWithIds.put(R.id.circularLoadingCell, 7);
        sViewsWithIds.put(R.id.twoButtonsRowCell, 8);
        sViewsWithIds.put(R.id.secondaryButton, 9);
        sViewsWithIds.put(R.id.primaryButton, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ContentButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContentButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot its id was given. For example, barrier, the first argument,
        // reads bindings[3], and primaryButton, the sixth, reads bindings[10].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[3]
            , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[4]
            , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[9]
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[6]
            , (com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCell) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag before setRootTag leaves the binding as the root's only tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for every change, and setting it queues a pass through
                // requestRebind.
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
            // Clearing the flags is the whole pass; no view property is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
