/*
 * Exposes the two TextViews of the description_cell layout, a title and a description, to callers.
 * Each inflate overload inflates R.layout.description_cell through inflateInternal, and each bind
 * overload wraps an existing view from that layout. The forms that take no component use
 * DataBindingUtil's default component. The concrete subclass locates both TextViews and passes
 * them to the constructor, which stores them in final fields.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class DescriptionCellBinding extends ViewDataBinding {
  /**
   * Filled from slot 2 of the subclass's bindings array.
   */
  @NonNull
  public final TextView dcDescription;

  /**
   * Filled from slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final TextView dcTitle;

  /**
   * The description comes before the title in this parameter list, so subclasses must pass the
   * views in that order.
   */
  protected DescriptionCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dcDescription, TextView dcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dcDescription = dcDescription;
    this.dcTitle = dcTitle;
  }

  @NonNull
  public static DescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot true, the inflated cell is attached to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.description_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DescriptionCellBinding>inflateInternal(inflater, R.layout.description_cell, root, attachToRoot, component);
  }

  @NonNull
  public static DescriptionCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to insert the returned root view into a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.description_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DescriptionCellBinding>inflateInternal(inflater, R.layout.description_cell, null, false, component);
  }

  public static DescriptionCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DescriptionCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from description_cell. The layout id picks the binding class that
    // the cast relies on.
    return (DescriptionCellBinding)bind(component, view, R.layout.description_cell);
  }
}
