/*
 * Declares a binding for the circular loading cell layout that exposes its root
 * CircularLoadingCell as a field and holds a bindable CircularLoadingCellViewModel. The static
 * inflate and bind overloads all target R.layout.recyclerview_circular_loading_cell, taking
 * DataBindingUtil's default component when none is given. The concrete binding implements
 * setViewModel and pushes the model into the cell on its next pass.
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
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCellViewModel;

public abstract class RecyclerviewCircularLoadingCellBinding extends ViewDataBinding {
  @NonNull
  public final CircularLoadingCell circularLoadingCell;

  @Bindable
  protected CircularLoadingCellViewModel mViewModel;

  protected RecyclerviewCircularLoadingCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularLoadingCell circularLoadingCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circularLoadingCell = circularLoadingCell;
  }

  @Nullable
  public CircularLoadingCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewCircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewCircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes the binding made for this layout id is of this type; any other type throws
    // ClassCastException.
    return (RecyclerviewCircularLoadingCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_circular_loading_cell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RecyclerviewCircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewCircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Without a parent the root is not attached and receives no parent layout params.
    return (RecyclerviewCircularLoadingCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_circular_loading_cell, null, false, bindingComponent);
  }

  public static RecyclerviewCircularLoadingCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewCircularLoadingCellBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Lookup uses this layout id, so the view should be the root of an inflated
    // recyclerview_circular_loading_cell layout.
    return (RecyclerviewCircularLoadingCellBinding)bind(bindingComponent, view, R.layout.recyclerview_circular_loading_cell);
  }

  /**
   * The concrete binding stores the model, sets its dirty bit and schedules a pass that calls
   * setViewModel on circularLoadingCell.
   */
  public abstract void setViewModel(@Nullable CircularLoadingCellViewModel viewModel);
}
