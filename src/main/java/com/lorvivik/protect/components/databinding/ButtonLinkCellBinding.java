/*
 * Typed binding for the button_link_cell layout, exposing its button, error text and link text as
 * fields set once in the constructor. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class ButtonLinkCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton blcButton;

  @NonNull
  public final TextView blcError;

  @NonNull
  public final TextView blcLink;

  /**
   * The subclass passes views it has already found in the layout; _localFieldCount is the number
   * of observed fields.
   */
  protected ButtonLinkCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton blcButton, TextView blcError, TextView blcLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blcButton = blcButton;
    this.blcError = blcError;
    this.blcLink = blcLink;
  }

  @NonNull
  public static ButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so every path ends in one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ButtonLinkCellBinding>inflateInternal(inflater, R.layout.button_link_cell, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonLinkCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller has to add the returned root to a
    // hierarchy.
    return ViewDataBinding.<ButtonLinkCellBinding>inflateInternal(inflater, R.layout.button_link_cell, null, false, component);
  }

  public static ButtonLinkCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonLinkCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the view is bound as button_link_cell, then casts the result to
    // this type.
    return (ButtonLinkCellBinding)bind(component, view, R.layout.button_link_cell);
  }
}
