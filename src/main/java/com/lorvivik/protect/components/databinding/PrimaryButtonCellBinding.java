/*
 * Exposes the primary button cell layout's AppCompatButton and offers static factories that
 * inflate or bind that layout. Every overload ends in inflateInternal or the inherited bind with
 * R.layout.primary_button_cell. When no component is passed, it uses DataBindingUtil's default
 * component.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class PrimaryButtonCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton button;

  protected PrimaryButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    // Receives the view at slot 1 of the bindings array, as mapped by the concrete binding.
    this.button = button;
  }

  @NonNull
  public static PrimaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrimaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes the binding created for this layout id is a PrimaryButtonCellBinding; any
    // other type throws ClassCastException.
    return (PrimaryButtonCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.primary_button_cell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PrimaryButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrimaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the inflated root is not attached and gets no layout params from a parent.
    return (PrimaryButtonCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.primary_button_cell, null, false, bindingComponent);
  }

  public static PrimaryButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrimaryButtonCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The binding is looked up by this layout id, so the view should be the root of an inflated
    // primary_button_cell layout.
    return (PrimaryButtonCellBinding)bind(bindingComponent, view, R.layout.primary_button_cell);
  }
}
