/*
 * Holds the DescriptionCell view and the current view model for the description cell layout. Its
 * static inflate and bind methods build an instance from R.layout.recyclerview_description_cell,
 * or from a view already inflated from that layout. Every overload ends in
 * ViewDataBinding.inflateInternal or bind, which return the concrete implementation class. Storing
 * the view model and scheduling its push to the view are left to that subclass's setViewModel.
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
import com.lorvivik.protect.components.cell.description.DescriptionCell;
import com.lorvivik.protect.components.cell.description.DescriptionCellViewModel;

/**
 * Binding for recyclerview_description_cell. Its single bound view is exposed as descriptionCell.
 */
public abstract class RecyclerviewDescriptionCellBinding extends ViewDataBinding {
  @NonNull
  public final DescriptionCell descriptionCell;

  @Bindable
  protected DescriptionCellViewModel mViewModel;

  protected RecyclerviewDescriptionCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DescriptionCell descriptionCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionCell = descriptionCell;
  }

  /**
   * Abstract so the implementation can mark its dirty flag and request a rebind whenever it stores
   * the value.
   */
  public abstract void setViewModel(@Nullable DescriptionCellViewModel viewModel);

  @Nullable
  public DescriptionCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent. When attachToRoot is false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit component overload. The layout id is fixed here, so every inflate path builds
    // the same layout.
    return ViewDataBinding.<RecyclerviewDescriptionCellBinding>inflateInternal(inflater, R.layout.recyclerview_description_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewDescriptionCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is not attached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewDescriptionCellBinding>inflateInternal(inflater, R.layout.recyclerview_description_cell, null, false, component);
  }

  public static RecyclerviewDescriptionCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewDescriptionCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The result has this type only when the view is the root of a recyclerview_description_cell
    // layout, because bind picks the implementation from that layout id.
    return (RecyclerviewDescriptionCellBinding)bind(component, view, R.layout.recyclerview_description_cell);
  }
}
