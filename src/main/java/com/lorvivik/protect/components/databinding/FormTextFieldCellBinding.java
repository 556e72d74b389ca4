/*
 * Exposes a TextInputLayout and its TextInputEditText from the form_text_field_cell layout. The
 * inflate overloads build that layout through inflateInternal, and the bind overloads attach to a
 * view already built from it. The forms without a component pass DataBindingUtil's default one.
 * The returned object is the concrete subclass, which finds both views and hands them to the
 * constructor. Neither field is reassigned after construction.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.protect.components.R;

public abstract class FormTextFieldCellBinding extends ViewDataBinding {
  /**
   * Taken from slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final TextInputEditText editText;

  /**
   * Taken from slot 0, so it is the root view of the layout.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * The edit text comes before its layout in this parameter list, so subclasses must keep that
   * order.
   */
  protected FormTextFieldCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText editText, TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.textInputLayout = textInputLayout;
  }

  @NonNull
  public static FormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is true the text-field cell is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.form_text_field_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FormTextFieldCellBinding>inflateInternal(inflater, R.layout.form_text_field_cell, root, attachToRoot, component);
  }

  @NonNull
  public static FormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.form_text_field_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormTextFieldCellBinding>inflateInternal(inflater, R.layout.form_text_field_cell, null, false, component);
  }

  public static FormTextFieldCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FormTextFieldCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view inflated from form_text_field_cell, since the layout id selects the
    // binding class the cast expects.
    return (FormTextFieldCellBinding)bind(component, view, R.layout.form_text_field_cell);
  }
}
