/*
 * Abstract data-binding base for the illustrated-button list row. It stores the inflated
 * IllustratedButtonCell and the current IllustratedButtonCellViewModel, and the generated subclass
 * implements setViewModel and the rebinding. The inflate and bind overloads all reduce to
 * ViewDataBinding's inflateInternal or bind with this row's layout resource id. Overloads without
 * a component argument use DataBindingUtil's default component.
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
import com.lorvivik.protect.components.cell.illustratedbutton.IllustratedButtonCell;
import com.lorvivik.protect.components.cell.illustratedbutton.IllustratedButtonCellViewModel;

/**
 * Binding for recyclerview_illustrated_button_cell. Its single bound view is exposed as illustratedButtonCell.
 */
public abstract class RecyclerviewIllustratedButtonCellBinding extends ViewDataBinding {
  @NonNull
  public final IllustratedButtonCell illustratedButtonCell;

  /**
   * Assigned only by the subclass's setViewModel, so getViewModel returns null until a model
   * arrives.
   */
  @Bindable
  protected IllustratedButtonCellViewModel mViewModel;

  /**
   * _localFieldCount sizes the observable slots available to the subclass; the cell reference is
   * final and set once.
   */
  protected RecyclerviewIllustratedButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IllustratedButtonCell illustratedButtonCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.illustratedButtonCell = illustratedButtonCell;
  }

  public abstract void setViewModel(@Nullable IllustratedButtonCellViewModel viewModel);

  @Nullable
  public IllustratedButtonCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; when false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewIllustratedButtonCellBinding>inflateInternal(inflater, R.layout.recyclerview_illustrated_button_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the row is inflated free of any container's layout
    // parameters.
    return ViewDataBinding.<RecyclerviewIllustratedButtonCellBinding>inflateInternal(inflater, R.layout.recyclerview_illustrated_button_cell, null, false, component);
  }

  public static RecyclerviewIllustratedButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIllustratedButtonCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Produces the binding for a view already inflated elsewhere, found through this layout id.
    return (RecyclerviewIllustratedButtonCellBinding)bind(component, view, R.layout.recyclerview_illustrated_button_cell);
  }
}
