/*
 * Typed binding for the circular_loading_cell layout, exposing its single progress bar as a field
 * set once in the constructor. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class CircularLoadingCellBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressCircular;

  /**
   * The subclass passes the one progress bar it has already found.
   */
  protected CircularLoadingCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressCircular) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCircular = progressCircular;
  }

  @NonNull
  public static CircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so every inflate path ends in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircularLoadingCellBinding>inflateInternal(inflater, R.layout.circular_loading_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircularLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller has to add the returned view to a
    // hierarchy.
    return ViewDataBinding.<CircularLoadingCellBinding>inflateInternal(inflater, R.layout.circular_loading_cell, null, false, component);
  }

  public static CircularLoadingCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CircularLoadingCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the view is bound as circular_loading_cell, then casts the result
    // to this type.
    return (CircularLoadingCellBinding)bind(component, view, R.layout.circular_loading_cell);
  }
}
