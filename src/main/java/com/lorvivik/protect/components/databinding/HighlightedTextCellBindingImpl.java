/*
 * Concrete binding for highlighted_text_cell that resolves its views once and tracks pending
 * rebinds with a single dirty flag. It keeps the root layout in a private field because the parent
 * exposes no field for it. Nothing is bound, so executeBindings only clears the flag.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class HighlightedTextCellBindingImpl extends HighlightedTextCellBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.htcBefore, 1);
    sViewsWithIds.put(R.id.htcHighlighted, 2);
    sViewsWithIds.put(R.id.htcAfter, 3);
  }

  private long mDirtyFlags = -1;
  /**
   * Root ConstraintLayout from slot 0; the parent class has no field for it.
   */
  private final ConstraintLayout mboundView0;

  public HighlightedTextCellBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // 4 slots: the root at index 0 and the three mapped ids at 1 to 3.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
  }

  private HighlightedTextCellBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // Slots are reordered into the parent's parameter order: bindings[3] for htcAfter, bindings[1]
    // for htcBefore, then bindings[2] for htcHighlighted.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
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
    // Reports success for any variable id without storing anything.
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
      // Clearing the flag is the whole batch, so hasPendingBindings turns false until the next
      // invalidateAll.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
