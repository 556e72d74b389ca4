/*
 * Creates bindings for the form text field cell layout and holds its FormTextFieldCell view
 * together with the current FormTextFieldCellViewModel. The inflate overloads either take a parent
 * and attach flag or inflate on their own. They also either use the default DataBindingComponent
 * or accept one, and all reach ViewDataBinding.inflateInternal with
 * R.layout.recyclerview_form_text_field_cell. bind wraps a view already inflated from that layout.
 * The concrete subclass implements setViewModel and the rebind.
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
import com.lorvivik.protect.components.cell.formtextfield.FormTextFieldCell;
import com.lorvivik.protect.components.cell.formtextfield.FormTextFieldCellViewModel;

/**
 * Binding for recyclerview_form_text_field_cell. Its single bound view is exposed as formTextFieldCell.
 */
public abstract class RecyclerviewFormTextFieldCellBinding extends ViewDataBinding {
  @NonNull
  public final FormTextFieldCell formTextFieldCell;

  @Bindable
  protected FormTextFieldCellViewModel mViewModel;

  protected RecyclerviewFormTextFieldCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FormTextFieldCell formTextFieldCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formTextFieldCell = formTextFieldCell;
  }

  /**
   * Left abstract so the implementation can pair storing the model with marking it dirty and
   * asking for a rebind.
   */
  public abstract void setViewModel(@Nullable FormTextFieldCellViewModel viewModel);

  @Nullable
  public FormTextFieldCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewFormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through the default DataBindingComponent. If attachToRoot is false, the parent is used
    // only for its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewFormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless overload, with the layout id fixed to the
    // form text field cell.
    return ViewDataBinding.<RecyclerviewFormTextFieldCellBinding>inflateInternal(inflater, R.layout.recyclerview_form_text_field_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewFormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewFormTextFieldCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root carries no container layout params.
    return ViewDataBinding.<RecyclerviewFormTextFieldCellBinding>inflateInternal(inflater, R.layout.recyclerview_form_text_field_cell, null, false, component);
  }

  public static RecyclerviewFormTextFieldCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewFormTextFieldCellBinding bind(@NonNull View view, @Nullable Object component) {
    // bind selects the implementation by layout id. The cast therefore matches only a root view of
    // recyclerview_form_text_field_cell.
    return (RecyclerviewFormTextFieldCellBinding)bind(component, view, R.layout.recyclerview_form_text_field_cell);
  }
}
