/*
 * Gives typed access to the recyclerview_title_cell layout. Every static inflate and bind path
 * ends in ViewDataBinding with R.layout.recyclerview_title_cell. The result holds the layout's
 * TitleCell and the view model last assigned. The subclass implements setViewModel and decides
 * when that model reaches the cell; getViewModel only reads the shared mViewModel field.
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
import com.lorvivik.protect.components.cell.title.TitleCell;
import com.lorvivik.protect.components.cell.title.TitleCellViewModel;

/**
 * Binding for recyclerview_title_cell. Its single bound view is exposed as titleCell.
 */
public abstract class RecyclerviewTitleCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleCell titleCell;

  @Bindable
  protected TitleCellViewModel mViewModel;

  protected RecyclerviewTitleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleCell titleCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleCell = titleCell;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind. Null is accepted and
   * replaces any earlier model.
   */
  public abstract void setViewModel(@Nullable TitleCellViewModel viewModel);

  @Nullable
  public TitleCellViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one was
   * set there.
   */
  @NonNull
  public static RecyclerviewTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_cell, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against a container and
   * the view is not attached anywhere.
   */
  @NonNull
  public static RecyclerviewTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_cell, null, false, component);
  }

  /**
   * Does not inflate. It wraps a view that was already inflated from recyclerview_title_cell and
   * returns the binding for it.
   */
  public static RecyclerviewTitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewTitleCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewTitleCellBinding)bind(component, view, R.layout.recyclerview_title_cell);
  }
}
