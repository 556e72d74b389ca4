/*
 * Builds bindings for the empty-view layout. That layout declares no variables and exposes no
 * views, so the class offers only the inflate and bind factories. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.recyclerview_empty_view and returns the
 * concrete implementation.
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

/**
 * Binding for recyclerview_empty_view.
 */
public abstract class RecyclerviewEmptyViewBinding extends ViewDataBinding {
  /**
   * Protected, so instances come only from the factories below. Callers pass a local field count
   * of 0.
   */
  protected RecyclerviewEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RecyclerviewEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default DataBindingComponent. With attachToRoot false, the parent only provides
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewEmptyViewBinding>inflateInternal(inflater, R.layout.recyclerview_empty_view, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the view is neither attached nor given container layout params.
    return ViewDataBinding.<RecyclerviewEmptyViewBinding>inflateInternal(inflater, R.layout.recyclerview_empty_view, null, false, component);
  }

  public static RecyclerviewEmptyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewEmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast matches only a view that is the root of recyclerview_empty_view, since the layout
    // id chooses which implementation bind returns.
    return (RecyclerviewEmptyViewBinding)bind(component, view, R.layout.recyclerview_empty_view);
  }
}
