/*
 * Abstract data-binding base for the keypad-button list row. It holds the inflated KeypadButton
 * and the latest KeypadButtonViewModel, and leaves setViewModel and the rebinding to a generated
 * subclass. Each inflate overload ends in ViewDataBinding.inflateInternal with this row's layout
 * id, and each bind overload ends in ViewDataBinding.bind with it. The short forms pass
 * DataBindingUtil's default component.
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
import com.lorvivik.protect.components.cell.keypadbutton.KeypadButton;
import com.lorvivik.protect.components.cell.keypadbutton.KeypadButtonViewModel;

/**
 * Binding for recyclerview_keypad_button. Its single bound view is exposed as keypadButton.
 */
public abstract class RecyclerviewKeypadButtonBinding extends ViewDataBinding {
  @NonNull
  public final KeypadButton keypadButton;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected KeypadButtonViewModel mViewModel;

  /**
   * _localFieldCount reserves the observable slots for the subclass; the button reference is final
   * and set once.
   */
  protected RecyclerviewKeypadButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KeypadButton keypadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keypadButton = keypadButton;
  }

  public abstract void setViewModel(@Nullable KeypadButtonViewModel viewModel);

  @Nullable
  public KeypadButtonViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewKeypadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row joins root; otherwise root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewKeypadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewKeypadButtonBinding>inflateInternal(inflater, R.layout.recyclerview_keypad_button, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewKeypadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewKeypadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the row has no container layout parameters and is left unattached.
    return ViewDataBinding.<RecyclerviewKeypadButtonBinding>inflateInternal(inflater, R.layout.recyclerview_keypad_button, null, false, component);
  }

  public static RecyclerviewKeypadButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewKeypadButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // Obtains the binding for an already inflated view through this layout's id.
    return (RecyclerviewKeypadButtonBinding)bind(component, view, R.layout.recyclerview_keypad_button);
  }
}
