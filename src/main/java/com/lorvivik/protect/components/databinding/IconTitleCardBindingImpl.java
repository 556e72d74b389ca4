/*
 * Concrete binding for icon_title_card that resolves its views once through mapBindings, keeps the
 * unexposed root in a private field and tracks pending rebinds with one dirty flag. There are no
 * variables or observed fields, so setVariable accepts anything and onFieldChange never requests
 * work. executeBindings only clears the flag.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class IconTitleCardBindingImpl extends IconTitleCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, which has no entry.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itcdIconLeft, 1);
    sViewsWithIds.put(R.id.itcdTitle, 2);
    sViewsWithIds.put(R.id.itcdSubtitle, 3);
    sViewsWithIds.put(R.id.barrier, 4);
    sViewsWithIds.put(R.id.space, 5);
    sViewsWithIds.put(R.id.itcdLoading, 6);
    sViewsWithIds.put(R.id.itcdIconRight, 7);
  }

  private long mDirtyFlags = -1;
  /**
   * Root ConstraintLayout from slot 0; the parent class has no field for it.
   */
  private final ConstraintLayout mboundView0;

  public IconTitleCardBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // 8 slots: the root at index 0 and seven mapped ids at 1 to 7.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
  }

  private IconTitleCardBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // For example, bindings[1] becomes itcdIconLeft and bindings[7] becomes itcdIconRight. Index
    // 0, the root, is not passed up but is stored below.
    super(bindingComponent, roots[0], 0
        , (androidx.constraintlayout.widget.Barrier) bindings[4]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[1]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[7]
        , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Space) bindings[5]
        );

    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's tag is cleared before setRootTag records this binding on the root views.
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
    synchronized(this) {
      // Nothing is bound, so clearing the flag completes the batch.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
