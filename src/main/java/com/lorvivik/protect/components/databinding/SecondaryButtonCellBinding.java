/*
 * Gives typed access to the secondary_button_cell layout, whose only exposed view is an
 * AppCompatButton. All inflate and bind overloads end in ViewDataBinding with
 * R.layout.secondary_button_cell. The class declares no view model, so callers configure the
 * button directly through the field.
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

/**
 * Exposes the views of secondary_button_cell as fields; the constructor fixes their order.
 */
public abstract class SecondaryButtonCellBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, from the view the subclass found by R.id.button.
   */
  @NonNull
  public final AppCompatButton button;

  protected SecondaryButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * Passes DataBindingUtil's default component, which is null unless one was set there, to the
   * four-argument overload.
   */
  @NonNull
  public static SecondaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated layout is added to root at once; with false, root only
   * supplies layout params.
   */
  @NonNull
  @Deprecated
  public static SecondaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SecondaryButtonCellBinding>inflateInternal(inflater, R.layout.secondary_button_cell, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root is detached and its layout params are not resolved
   * against a container.
   */
  @NonNull
  public static SecondaryButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SecondaryButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SecondaryButtonCellBinding>inflateInternal(inflater, R.layout.secondary_button_cell, null, false, component);
  }

  /**
   * Wraps a view already inflated from secondary_button_cell; no inflation happens.
   */
  public static SecondaryButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SecondaryButtonCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (SecondaryButtonCellBinding)bind(component, view, R.layout.secondary_button_cell);
  }
}
