/*
 * Gives typed access to the one TextView in the simple_text_cell layout. The inflate overloads
 * build a new view tree from that layout, and the bind overloads wrap a view that already exists.
 * The shorter overloads fill in DataBindingUtil's default component and forward to the versions
 * that take one. Every path ends in ViewDataBinding, which picks the concrete subclass, so callers
 * only ever hold this abstract type.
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

public abstract class SimpleTextCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView stcTextView;

  /**
   * The subclass passes in the view it found for stcTextView; the field is final and set only
   * here.
   */
  protected SimpleTextCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView stcTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stcTextView = stcTextView;
  }

  @NonNull
  public static SimpleTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // params for the cell's top view.
    return ViewDataBinding.<SimpleTextCellBinding>inflateInternal(inflater, R.layout.simple_text_cell, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view, and its root layout
    // attributes are not resolved against any parent.
    return ViewDataBinding.<SimpleTextCellBinding>inflateInternal(inflater, R.layout.simple_text_cell, null, false, component);
  }

  public static SimpleTextCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleTextCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which subclass belongs to a view inflated from
    // simple_text_cell; the result is then cast to this type.
    return (SimpleTextCellBinding)bind(component, view, R.layout.simple_text_cell);
  }
}
