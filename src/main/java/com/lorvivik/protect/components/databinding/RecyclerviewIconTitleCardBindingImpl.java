/*
 * Pushes the current IconTitleCardViewModel into the card using two dirty bits. setViewModel sets
 * 0x1, invalidateAll sets 0x2, and executeBindings clears them and hands the model to the card
 * when either was set. Since nothing observable is registered, only those two calls trigger an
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
import com.lorvivik.protect.components.card.icontitle.IconTitleCard;
import com.lorvivik.protect.components.card.icontitle.IconTitleCardViewModel;

public class RecyclerviewIconTitleCardBindingImpl extends RecyclerviewIconTitleCardBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RecyclerviewIconTitleCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one slot, with no includes and no extra ids; slot 0 is the card.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RecyclerviewIconTitleCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (IconTitleCard) bindings[0]
        );
    this.iconTitleCard.setTag(null);
    setRootTag(root);
    // Runs last so an initial bind pass is always queued, even if no model is ever set; the card
    // then gets null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit, and it falls within the 0x3 mask checked in
        // executeBindings.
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
      setViewModel((IconTitleCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable IconTitleCardViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Example: from 0 the flags become 0x1; 0x1 & 0x3 is non-zero, so the next pass forwards the
      // model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are registered, so this method never sees a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taken and reset under the lock, so a concurrent change sets a fresh bit and leads to
      // another pass.
      mDirtyFlags = 0;
    }
    IconTitleCardViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x3L) != 0) {
        this.iconTitleCard.setViewModel(viewModel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
