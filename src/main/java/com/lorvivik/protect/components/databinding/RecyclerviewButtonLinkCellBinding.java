/*
 * Declares a binding for the button link cell layout that holds a bindable ButtonLinkCellViewModel
 * and exposes no child views. The static inflate and bind overloads all resolve to
 * R.layout.recyclerview_button_link_cell, falling back to DataBindingUtil's default component.
 * setViewModel is left to the concrete binding, which stores the model and schedules a rebind.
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
import com.lorvivik.protect.components.cell.buttonLink.ButtonLinkCellViewModel;

public abstract class RecyclerviewButtonLinkCellBinding extends ViewDataBinding {
  @Bindable
  protected ButtonLinkCellViewModel mViewModel;

  protected RecyclerviewButtonLinkCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // No view fields to assign, because the layout root is held only by the concrete binding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public ButtonLinkCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes the binding made for this layout id is of this type; any other type throws
    // ClassCastException.
    return (RecyclerviewButtonLinkCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_button_link_cell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RecyclerviewButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the root is not attached and gets no layout params from one.
    return (RecyclerviewButtonLinkCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_button_link_cell, null, false, bindingComponent);
  }

  public static RecyclerviewButtonLinkCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewButtonLinkCellBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view should be the root of an inflated recyclerview_button_link_cell layout, since
    // lookup uses that layout id.
    return (RecyclerviewButtonLinkCellBinding)bind(bindingComponent, view, R.layout.recyclerview_button_link_cell);
  }

  /**
   * The concrete binding stores the model, sets its dirty bit and requests a rebind that passes
   * the model to the cell.
   */
  public abstract void setViewModel(@Nullable ButtonLinkCellViewModel viewModel);
}
