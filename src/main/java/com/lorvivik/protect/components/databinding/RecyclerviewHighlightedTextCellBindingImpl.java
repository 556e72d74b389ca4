/*
 * Pushes the current HighlightedTextCellViewModel into the cell through two dirty bits.
 * setViewModel sets 0x1, invalidateAll sets 0x2, and executeBindings takes and clears both and
 * calls the cell's setViewModel when either was set. Because no observable field is registered,
 * those two calls are the only ones that cause an update.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.highlightedText.HighlightedTextCell;
import com.lorvivik.protect.components.cell.highlightedText.HighlightedTextCellViewModel;

public class RecyclerviewHighlightedTextCellBindingImpl extends RecyclerviewHighlightedTextCellBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RecyclerviewHighlightedTextCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers a single slot, with no includes and no extra ids; slot 0 is the cell.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RecyclerviewHighlightedTextCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (HighlightedTextCell) bindings[0]
        );
    this.highlightedTextCell.setTag(null);
    setRootTag(root);
    // Called last, so the first bind pass is queued even when no model is ever set; the cell then
    // receives null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A plain assignment: 0x2 marks a full refresh, and the 0x3 mask in executeBindings covers
        // it.
        mDirtyFlags = 0x2L;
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
    if (BR.viewModel == variableId) {
      setViewModel((HighlightedTextCellViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HighlightedTextCellViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Example: flags at 0 become 0x1; 0x1 & 0x3 is non-zero, so the next pass forwards the model
      // to the cell.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields are registered, so no observable notification ever reaches this method.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Read and reset under the lock, so a change made while binding sets a new bit and schedules
      // another pass.
      mDirtyFlags = 0;
    }
    HighlightedTextCellViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {
        this.highlightedTextCell.setViewModel(viewModel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
