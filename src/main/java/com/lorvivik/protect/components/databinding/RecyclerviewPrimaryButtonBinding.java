/*
 * Binds the recyclerview_primary_button layout, whose PrimaryButtonCell is exposed as btnNext, to
 * a PrimaryButtonCellViewModel held in mViewModel. The abstract setViewModel leaves storing the
 * model and scheduling its push to a subclass. The static inflate and bind methods give callers a
 * typed instance for a new or an existing view. All factories pass
 * R.layout.recyclerview_primary_button, so renaming the layout file means updating those ids too.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel;

/**
 * Binding for recyclerview_primary_button. Its single bound view is exposed as btnNext.
 */
public abstract class RecyclerviewPrimaryButtonBinding extends ViewDataBinding {
  @NonNull
  public final PrimaryButtonCell btnNext;

  @Bindable
  protected PrimaryButtonCellViewModel mViewModel;

  protected RecyclerviewPrimaryButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PrimaryButtonCell btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and set once, so the same button cell is addressed for the life of the
    // binding.
    this.btnNext = btnNext;
  }

  public abstract void setViewModel(@Nullable PrimaryButtonCellViewModel viewModel);

  @Nullable
  public PrimaryButtonCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewPrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root at once. With false, root only
    // supplies layout params and the caller attaches the view later, as RecyclerView expects of
    // item views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewPrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewPrimaryButtonBinding>inflateInternal(inflater, R.layout.recyclerview_primary_button, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewPrimaryButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewPrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewPrimaryButtonBinding>inflateInternal(inflater, R.layout.recyclerview_primary_button, null, false, component);
  }

  public static RecyclerviewPrimaryButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewPrimaryButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewPrimaryButtonBinding)bind(component, view, R.layout.recyclerview_primary_button);
  }
}
