/*
 * Abstract binding that exposes the single text view of simple_link_button_cell. The inflate
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads. Those overloads inflate R.layout.simple_link_button_cell through
 * ViewDataBinding.inflateInternal. bind wraps an already inflated view in the same way. The
 * generated implementation supplies the view to the protected constructor.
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

/**
 * Exposes the views of simple_link_button_cell as fields; the constructor fixes their order.
 */
public abstract class SimpleLinkButtonCellBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned.
   */
  @NonNull
  public final TextView slbcText;

  protected SimpleLinkButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView slbcText) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // SimpleLinkButtonCellBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.slbcText = slbcText;
  }

  @NonNull
  public static SimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with a null root nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimpleLinkButtonCellBinding>inflateInternal(inflater, R.layout.simple_link_button_cell, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is detached and its layout params come from no
    // parent.
    return ViewDataBinding.<SimpleLinkButtonCellBinding>inflateInternal(inflater, R.layout.simple_link_button_cell, null, false, component);
  }

  public static SimpleLinkButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleLinkButtonCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a simple_link_button_cell layout.
    return (SimpleLinkButtonCellBinding)bind(component, view, R.layout.simple_link_button_cell);
  }
}
