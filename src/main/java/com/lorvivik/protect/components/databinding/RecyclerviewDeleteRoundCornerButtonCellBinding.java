/*
 * Declares a binding for the delete round corner button layout that exposes its
 * DeleteRoundCornerButton as discoverAdviceCell and holds a bindable
 * DeleteRoundCornerButtonViewModel. The static inflate and bind overloads all use
 * R.layout.recyclerview_delete_round_corner_button_cell. They fall back to DataBindingUtil's
 * default component when none is passed. setViewModel is abstract, so a concrete subclass decides
 * how the model reaches the button.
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
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButton;
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButtonViewModel;

public abstract class RecyclerviewDeleteRoundCornerButtonCellBinding extends ViewDataBinding {
  @NonNull
  public final DeleteRoundCornerButton discoverAdviceCell;

  @Bindable
  protected DeleteRoundCornerButtonViewModel mViewModel;

  protected RecyclerviewDeleteRoundCornerButtonCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DeleteRoundCornerButton discoverAdviceCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoverAdviceCell = discoverAdviceCell;
  }

  @Nullable
  public DeleteRoundCornerButtonViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewDeleteRoundCornerButtonCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the caller's parent and attach flag through unchanged and only adds the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewDeleteRoundCornerButtonCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding created for this layout id has this type; any other type throws
    // ClassCastException.
    return (RecyclerviewDeleteRoundCornerButtonCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_delete_round_corner_button_cell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RecyclerviewDeleteRoundCornerButtonCellBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerviewDeleteRoundCornerButtonCellBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root is not attached and receives no layout params from a
    // parent.
    return (RecyclerviewDeleteRoundCornerButtonCellBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_delete_round_corner_button_cell, null, false, bindingComponent);
  }

  public static RecyclerviewDeleteRoundCornerButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewDeleteRoundCornerButtonCellBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view should be the root of an inflated recyclerview_delete_round_corner_button_cell
    // layout, because the binding is found by that layout id.
    return (RecyclerviewDeleteRoundCornerButtonCellBinding)bind(bindingComponent, view, R.layout.recyclerview_delete_round_corner_button_cell);
  }

  /**
   * Subclasses must store the model and arrange for the button to be updated.
   */
  public abstract void setViewModel(@Nullable DeleteRoundCornerButtonViewModel viewModel);
}
