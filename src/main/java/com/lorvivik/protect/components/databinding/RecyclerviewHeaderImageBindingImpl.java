/*
 * Keeps the header image in step with the observable icon of HeaderImageViewModel. Three dirty
 * bits drive executeBindings: 0x1 when the watched ObservableInt changes, 0x2 when setViewModel
 * swaps the model, and 0x4 from invalidateAll. Each pass reads the icon from the current model,
 * registers it as local field 0 so later changes return through onFieldChange, and gives its int
 * value to the adapter's setImageDrawable.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.recyclerviewadapter.HeaderImageViewModel;
import com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters;

public class RecyclerviewHeaderImageBindingImpl extends RecyclerviewHeaderImageBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public RecyclerviewHeaderImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private RecyclerviewHeaderImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is reserved here so the icon can be observed.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[0]
        );
    this.simpleImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit and lies inside the 0x7 mask used by executeBindings.
        mDirtyFlags = 0x4L;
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
      setViewModel((HeaderImageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HeaderImageViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Only bit 0x2 is set; the icon bit is not needed because executeBindings rereads the icon
      // whenever any bit is set.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the icon registered in executeBindings; other slot ids report no change.
        return onChangeViewModelIcon((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIcon(ObservableInt ViewModelIcon, int fieldId) {
    // Only a BR._all notification marks the icon dirty and returns true; any other field id leaves
    // the flags untouched.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Stays 0 when the model or its icon is null, so the image adapter is still called, with 0.
    int viewModelIconGet = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HeaderImageViewModel viewModel = mViewModel;
    ObservableInt viewModelIcon = null;

    if ((dirtyFlags & 0x7L) != 0) {


        if (viewModel != null) {
          // read viewModel.icon
          viewModelIcon = viewModel.getIcon();
        }
        // Replaces whatever slot 0 was watching; passing null when there is no model stops
        // observing the old icon.
        updateRegistration(0, viewModelIcon);


        if (viewModelIcon != null) {
          // read viewModel.icon.get()
          viewModelIconGet = viewModelIcon.get();
        }
    }
    // Example: an icon change sets 0x1; 0x1 & 0x7 is non-zero, so the icon's current value is read
    // and applied to the image.
    if ((dirtyFlags & 0x7L) != 0) {
        LorvivikProtectComponentsDataBindingAdapters.setImageDrawable(this.simpleImage, viewModelIconGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
