/*
 * Concrete binding for abstract_flexible_header that finds its fourteen id-bearing views once,
 * hands them to the abstract parent and then does no data binding work of its own. A static table
 * maps each view id to a slot. The public constructor has mapBindings fill a 15-slot array from
 * the view tree, and the private constructor casts each slot into the parent's parameter list. A
 * dirty-flag long records whether a rebind is pending: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it, all under the instance lock.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class AbstractFlexibleHeaderBindingImpl extends AbstractFlexibleHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers start at 1 because slot 0 holds the layout root. For example,
    // R.id.flexibleHeaderAppbar maps to 2, so bindings[2] becomes flexibleHeaderAppbar.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flexibleHeaderCoordinatorLayout, 1);
    sViewsWithIds.put(R.id.flexibleHeaderAppbar, 2);
    sViewsWithIds.put(R.id.flexibleHeaderCollapsingToolbar, 3);
    sViewsWithIds.put(R.id.flexibleHeaderHeaderImage, 4);
    sViewsWithIds.put(R.id.flexibleHeaderSuppViewWhite, 5);
    sViewsWithIds.put(R.id.progress, 6);
    sViewsWithIds.put(R.id.flexibleHeaderImageDeviceInstall, 7);
    sViewsWithIds.put(R.id.flexibleHeaderToolbar, 8);
    sViewsWithIds.put(R.id.flexibleHeaderScrollView, 9);
    sViewsWithIds.put(R.id.flexibleHeaderScrollContent, 10);
    sViewsWithIds.put(R.id.flexibleHeaderSecondaryButton, 11);
    sViewsWithIds.put(R.id.flexibleHeaderMainButtonContainer, 12);
    sViewsWithIds.put(R.id.flexibleHeaderPrimaryButton, 13);
    sViewsWithIds.put(R.id.flexibleHeaderDeleteButton, 14);
  }
  /**
   * The root ConstraintLayout, kept only so its tag can be cleared, with no public field.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public AbstractFlexibleHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 15 is the root slot plus the fourteen ids in sViewsWithIds, and a slot number of
    // 15 or more would not fit the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private AbstractFlexibleHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each bindings index must match the slot number in sViewsWithIds, and each cast must match
    // the parent's parameter type. Otherwise construction throws ClassCastException or passes the
    // wrong view.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
        , (com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButton) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[12]
        , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[13]
        , (android.widget.LinearLayout) bindings[10]
        , (androidx.core.widget.NestedScrollView) bindings[9]
        , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[11]
        , (android.view.View) bindings[5]
        , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[8]
        , (android.widget.ProgressBar) bindings[6]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so a later bind on the same view can find it.
    setRootTag(root);
    // Marks the binding dirty and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit 0x1 is enough because executeBindings ignores which bits are set.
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
    // Accepts any variable id, stores nothing and returns true either way.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the dirty flags. There are no expressions to evaluate, so a rebind leaves every
    // view as it is.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
