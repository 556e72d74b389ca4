/*
 * Exposes a TextInputLayout and the AppCompatAutoCompleteTextView inside it from the
 * form_text_picker_cell layout. All inflate and bind overloads pass R.layout.form_text_picker_cell
 * to ViewDataBinding, inflating a new tree or wrapping an existing one. The shorter forms supply
 * DataBindingUtil's default component before delegating. The concrete subclass locates both views
 * and gives them to the constructor, which stores them in final fields.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.protect.components.R;

public abstract class FormTextPickerCellBinding extends ViewDataBinding {
  /**
   * Comes from slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView autoCompleteTextView;

  /**
   * Comes from slot 0, making it the root view of the layout.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * The auto-complete view precedes its layout in this parameter list, so subclasses must pass
   * them in that order.
   */
  protected FormTextPickerCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView autoCompleteTextView, TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteTextView = autoCompleteTextView;
    this.textInputLayout = textInputLayout;
  }

  @NonNull
  public static FormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot true, the picker cell is attached to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.form_text_picker_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FormTextPickerCellBinding>inflateInternal(inflater, R.layout.form_text_picker_cell, root, attachToRoot, component);
  }

  @NonNull
  public static FormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, which uses a null parent and attachToRoot false, so the
    // caller must add the returned view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.form_text_picker_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FormTextPickerCellBinding>inflateInternal(inflater, R.layout.form_text_picker_cell, null, false, component);
  }

  public static FormTextPickerCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FormTextPickerCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from form_text_picker_cell. Its layout id decides which binding
    // ViewDataBinding creates, and the cast expects that binding.
    return (FormTextPickerCellBinding)bind(component, view, R.layout.form_text_picker_cell);
  }
}
