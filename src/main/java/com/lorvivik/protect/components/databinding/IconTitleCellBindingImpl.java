/*
 * Concrete binding for icon_title_cell that resolves its views once and passes them, root
 * included, to the parent constructor. A single dirty flag tracks whether a rebind is pending. No
 * variables or observed fields exist, so executing a rebind only clears that flag.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class IconTitleCellBindingImpl extends IconTitleCellBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view ids to bindings slots 1 to 7; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itcIconLeft, 1);
    sViewsWithIds.put(R.id.itcTitle, 2);
    sViewsWithIds.put(R.id.itcSubtitle, 3);
    sViewsWithIds.put(R.id.barrier, 4);
    sViewsWithIds.put(R.id.space, 5);
    sViewsWithIds.put(R.id.itcIconRight, 6);
    sViewsWithIds.put(R.id.itcChevron, 7);
  }

  private long mDirtyFlags = -1;

  public IconTitleCellBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // 8 slots: the root at index 0 plus seven mapped ids.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
  }

  private IconTitleCellBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // The root from bindings[0] is passed up as iconTitleCell. For example, bindings[7] is
    // itcChevron and bindings[6] is itcIconRight.
    super(bindingComponent, roots[0], 0
        , (androidx.constraintlayout.widget.Barrier) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[7]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[1]
        , (com.lorvivik.protect.components.common.TintableImageView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Space) bindings[5]
        );

    // The root's tag is cleared before setRootTag records this binding on the root views.
    this.iconTitleCell.setTag(null);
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
    // Accepts any variable id without storing it.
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
      // Clearing the flag is the whole batch, so hasPendingBindings then reports false.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
