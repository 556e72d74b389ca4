/*
 * Concrete binding for scenario_on_boarding. The public constructor has mapBindings walk the
 * inflated tree into a twelve-slot array, putting the tagged root at index 0 and each id listed in
 * sViewsWithIds at its index. The private constructor casts those slots into the superclass's
 * typed fields and keeps the root ConstraintLayout itself. There are no variables or observed
 * fields, so rebinding comes down to setting and clearing mDirtyFlags under the instance lock.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivik.protect.templates.R;

public class ScenarioOnBoardingBindingImpl extends ScenarioOnBoardingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // Maps each view id to its index in the bindings array
    static {
        // Indexes run 1 to 11 with no gaps because 0 is reserved for the root. Adding a view id
        // needs a new index and a larger size in the mapBindings call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flexibleHeaderCoordinatorLayout, 1);
        sViewsWithIds.put(R.id.flexibleHeaderAppbar, 2);
        sViewsWithIds.put(R.id.flexibleHeaderCollapsingToolbar, 3);
        sViewsWithIds.put(R.id.illustration, 4);
        sViewsWithIds.put(R.id.illustrationContentToolbar, 5);
        sViewsWithIds.put(R.id.flexibleHeaderScrollView, 6);
        sViewsWithIds.put(R.id.flexibleHeaderScrollContent, 7);
        sViewsWithIds.put(R.id.titleContentBoldInformationCell, 8);
        sViewsWithIds.put(R.id.bottomDescriptionTextContentCell, 9);
        sViewsWithIds.put(R.id.secondaryButtonCell, 10);
        sViewsWithIds.put(R.id.primaryButtonCell, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ScenarioOnBoardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root at index 0 plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ScenarioOnBoardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not in index order. For example,
        // bindings[9], the view with id bottomDescriptionTextContentCell, goes first, and
        // bindings[1], the CoordinatorLayout, goes fourth.
        super(bindingComponent, root, 0
            , (com.lorvivik.protect.components.cell.simpletext.SimpleTextCell) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[5]
            , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[11]
            , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[10]
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentBoldInformationCell) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the layout marker that mapBindings matched on. setRootTag then
        // records this binding on the root view so it can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing the bindings only marks them
            // clean.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
