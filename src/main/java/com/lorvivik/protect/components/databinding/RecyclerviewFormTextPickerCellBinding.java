/*
 * Produces bindings for the form text picker cell layout, keeping its FormTextPickerCell view and
 * the current FormTextPickerCellViewModel. All inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.recyclerview_form_text_picker_cell. The short
 * forms supply the default DataBindingComponent, and the parentless forms inflate unattached. bind
 * wraps an existing view of that layout. The concrete class supplies setViewModel and the push to
 * the view.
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
import com.lorvivik.protect.components.cell.formtextpicker.FormTextPickerCell;
import com.lorvivik.protect.components.cell.formtextpicker.FormTextPickerCellViewModel;

/**
 * Binding for recyclerview_form_text_picker_cell. Its single bound view is exposed as formTextPickerCell.
 */
public abstract class RecyclerviewFormTextPickerCellBinding extends ViewDataBinding {
  @NonNull
  public final FormTextPickerCell formTextPickerCell;

  @Bindable
  protected FormTextPickerCellViewModel mViewModel;

  protected RecyclerviewFormTextPickerCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormTextPickerCell formTextPickerCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formTextPickerCell = formTextPickerCell;
  }

  /**
   * Abstract because the implementation must also set its dirty bit and request a rebind when the
   * value changes.
   */
  public abstract void setViewModel(@Nullable FormTextPickerCellViewModel viewModel);

  @Nullable
  public FormTextPickerCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewFormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent. With attachToRoot false, the parent contributes
    // only layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewFormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so any parent or component passed in still inflates the picker
    // cell.
    return ViewDataBinding.<RecyclerviewFormTextPickerCellBinding>inflateInternal(inflater, R.layout.recyclerview_form_text_picker_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewFormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewFormTextPickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is unattached and has no container layout params.
    return ViewDataBinding.<RecyclerviewFormTextPickerCellBinding>inflateInternal(inflater, R.layout.recyclerview_form_text_picker_cell, null, false, component);
  }

  public static RecyclerviewFormTextPickerCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewFormTextPickerCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Because bind picks the implementation from the layout id, this cast works only for a root
    // view of recyclerview_form_text_picker_cell.
    return (RecyclerviewFormTextPickerCellBinding)bind(component, view, R.layout.recyclerview_form_text_picker_cell);
  }
}
