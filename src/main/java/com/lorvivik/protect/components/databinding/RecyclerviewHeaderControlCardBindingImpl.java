/*
 * Pushes the current HeaderControlCardViewModel into the card through dirty bits. setViewModel
 * sets 0x1, invalidateAll sets 0x2, and executeBindings clears both and hands the model to the
 * card when either was set. No observable fields are watched, so only those two calls lead to an
 * update.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.card.headercontrol.HeaderControlCard;
import com.lorvivik.protect.components.card.headercontrol.HeaderControlCardViewModel;

public class RecyclerviewHeaderControlCardBindingImpl extends RecyclerviewHeaderControlCardBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RecyclerviewHeaderControlCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one view slot, with no included layouts and no extra ids; slot 0 holds
    // the card.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RecyclerviewHeaderControlCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (HeaderControlCard) bindings[0]
        );
    this.headerControlCard.setTag(null);
    setRootTag(root);
    // Runs last so a first bind pass is queued even if setViewModel is never called, in which case
    // the card receives a null model.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing: 0x2 is the full-refresh bit, and the 0x3 mask in
        // executeBindings still catches it.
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
      setViewModel((HeaderControlCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HeaderControlCardViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Example: from 0 the flags become 0x1; 0x1 & 0x3 is non-zero, so the next pass passes the
      // new model to the card.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding registers zero local fields, so no observable change can reach this method.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copied and cleared under the lock, so a change made during this pass sets a fresh bit and
      // schedules another pass instead of being lost.
      mDirtyFlags = 0;
    }
    HeaderControlCardViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {
        this.headerControlCard.setViewModel(viewModel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
