/*
 * Declares a binding for the delete button layout that exposes its root DeleteButtonCell as
 * btnNext and holds a bindable DeleteButtonCellViewModel. The static inflate and bind overloads
 * all use R.layout.recyclerview_delete_button, defaulting to DataBindingUtil's default component.
 * The concrete binding implements setViewModel and forwards the model to btnNext.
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
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCell;
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCellViewModel;

public abstract class RecyclerviewDeleteButtonBinding extends ViewDataBinding {
  @NonNull
  public final DeleteButtonCell btnNext;

  @Bindable
  protected DeleteButtonCellViewModel mViewModel;

  protected RecyclerviewDeleteButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DeleteButtonCell btnNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
  }

  @Nullable
  public DeleteButtonCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast assumes the binding created for this layout id has this type; any other type throws
    // ClassCastException.
    return (RecyclerviewDeleteButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_delete_button, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RecyclerviewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root stays unattached and gets no parent layout params.
    return (RecyclerviewDeleteButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_delete_button, null, false, bindingComponent);
  }

  public static RecyclerviewDeleteButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewDeleteButtonBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Lookup uses this layout id, so the view should be the root of an inflated
    // recyclerview_delete_button layout.
    return (RecyclerviewDeleteButtonBinding)bind(bindingComponent, view, R.layout.recyclerview_delete_button);
  }

  /**
   * Implemented to store the model and schedule a pass that calls setViewModel on btnNext.
   */
  public abstract void setViewModel(@Nullable DeleteButtonCellViewModel viewModel);
}
