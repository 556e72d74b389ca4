/*
 * Gives typed access to the three text views of the highlighted_text_cell layout, plus static
 * inflate and bind entry points for it. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the overloads that take one. Those pass
 * R.layout.highlighted_text_cell to the shared ViewDataBinding helpers. Instances come from a
 * subclass calling the protected constructor.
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

public abstract class HighlightedTextCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView htcAfter;

  @NonNull
  public final TextView htcBefore;

  @NonNull
  public final TextView htcHighlighted;

  /**
   * All three views are TextView, so only their position tells them apart. The order is htcAfter,
   * htcBefore, htcHighlighted, and a subclass passing them in another order would still compile
   * but fill the wrong fields.
   */
  protected HighlightedTextCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView htcAfter, TextView htcBefore, TextView htcHighlighted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.htcAfter = htcAfter;
    this.htcBefore = htcBefore;
    this.htcHighlighted = htcHighlighted;
  }

  @NonNull
  public static HighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<HighlightedTextCellBinding>inflateInternal(inflater, R.layout.highlighted_text_cell, root, attachToRoot, component);
  }

  @NonNull
  public static HighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HighlightedTextCellBinding>inflateInternal(inflater, R.layout.highlighted_text_cell, null, false, component);
  }

  public static HighlightedTextCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HighlightedTextCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (HighlightedTextCellBinding)bind(component, view, R.layout.highlighted_text_cell);
  }
}
