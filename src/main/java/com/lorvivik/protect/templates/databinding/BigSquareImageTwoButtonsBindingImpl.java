/*
 * Binds the big-square-image layout's views to the typed fields of its abstract parent, with no
 * data variables and no expressions to recompute. The public constructor asks mapBindings for a
 * seven-slot array, indexed by the id table built once in the static block, and passes slots 1 to
 * 6 to the parent and slot 0 to rootLayout. Rebinding state lives only in mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class BigSquareImageTwoButtonsBindingImpl extends BigSquareImageTwoButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the layout root,
        // so the array size passed below is the highest slot plus one, 6 + 1 = 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.imageContentLayout, 2);
        sViewsWithIds.put(R.id.bigSquareImage, 3);
        sViewsWithIds.put(R.id.circularLoadingCell, 4);
        sViewsWithIds.put(R.id.titleContent, 5);
        sViewsWithIds.put(R.id.twoButtonsRowCell, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BigSquareImageTwoButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BigSquareImageTwoButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the count of observed local fields. None exist, so onFieldChange never marks
        // the binding dirty. The arguments follow the parent constructor's order, not slot order,
        // so slot 3, the image view, comes first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[5]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[1]
            , (com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCell) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings read from the root. setRootTag then records this binding on
        // the root view so that a later bind call on that view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single "any" bit. requestRebind then
                // schedules executeBindings.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
