/*
 * Binds the icon-title cell layout to an IconTitleCellViewModel. It exposes the IconTitleCell from
 * that layout as discoverAdviceCell, keeps the current model in a bindable field, and offers
 * static factories that inflate R.layout.recyclerview_icon_title_cell or wrap a view already
 * inflated from it. All factories go through ViewDataBinding, and the subclass returned decides
 * how setViewModel reaches the cell.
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
import com.lorvivik.protect.components.cell.icontitle.IconTitleCell;
import com.lorvivik.protect.components.cell.icontitle.IconTitleCellViewModel;

public abstract class RecyclerviewIconTitleCellBinding extends ViewDataBinding {
  @NonNull
  public final IconTitleCell discoverAdviceCell;

  @Bindable
  protected IconTitleCellViewModel mViewModel;

  protected RecyclerviewIconTitleCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IconTitleCell discoverAdviceCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoverAdviceCell = discoverAdviceCell;
  }

  /**
   * Left abstract so the subclass can flag the change and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable IconTitleCellViewModel viewModel);

  @Nullable
  public IconTitleCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewIconTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIconTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view stays detached until the caller adds
    // getRoot() to a parent.
    return ViewDataBinding.<RecyclerviewIconTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_cell, null, false, component);
  }

  public static RecyclerviewIconTitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIconTitleCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view inflated from this layout and narrows the returned binding to this type.
    return (RecyclerviewIconTitleCellBinding)bind(component, view, R.layout.recyclerview_icon_title_cell);
  }
}
