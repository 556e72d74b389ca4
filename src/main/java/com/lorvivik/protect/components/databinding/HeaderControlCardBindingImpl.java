/*
 * Concrete binding for header_control_card that resolves every view once through mapBindings,
 * hands the views to the parent constructor and tracks pending rebinds with one dirty flag. No
 * variables or observed fields are handled here. invalidateAll only sets the flag and requests a
 * rebind, and executeBindings only clears it.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class HeaderControlCardBindingImpl extends HeaderControlCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 belongs to the root view, which is
   * not listed.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hccdIconLeft, 1);
    sViewsWithIds.put(R.id.hccdTitle, 2);
    sViewsWithIds.put(R.id.hccdSubtitle, 3);
    sViewsWithIds.put(R.id.barrier, 4);
    sViewsWithIds.put(R.id.separator, 5);
    sViewsWithIds.put(R.id.hccdLoading, 6);
    sViewsWithIds.put(R.id.hccdButtonUp, 7);
    sViewsWithIds.put(R.id.hccdButtonIcon, 8);
    sViewsWithIds.put(R.id.hccdButtonDown, 9);
  }

  private long mDirtyFlags = -1;

  public HeaderControlCardBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // 10 is the size of the bindings array: the root at index 0 plus the nine mapped ids at
    // indices 1 to 9.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, sIncludes, sViewsWithIds));
  }


  private HeaderControlCardBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // Each cast follows the slots above: for example, bindings[9] is hccdButtonDown, and
    // bindings[0], the root, becomes headerControlCard. The local field count is 0 because nothing
    // is observed.
    super(bindingComponent, roots[0], 0
        , (androidx.constraintlayout.widget.Barrier) bindings[4]
        , (androidx.appcompat.widget.AppCompatButton) bindings[9]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatButton) bindings[7]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[1]
        , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[5]
        );

    // The root's tag is cleared before setRootTag records this binding on the root views.
    this.headerControlCard.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so clearing the flag is the whole batch, and hasPendingBindings returns
    // false until the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
