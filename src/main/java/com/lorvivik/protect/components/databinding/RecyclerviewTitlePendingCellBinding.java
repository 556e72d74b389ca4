/*
 * Gives typed access to the inflated recyclerview_title_pending_cell layout: its TitlePendingCell
 * view and the bindable TitlePendingCellViewModel. The inflate and bind factories all reach the
 * data binding library with this layout's resource id. The library hands back a concrete subclass
 * that implements setViewModel and forwards the model to the cell. Bind or inflate, then set the
 * view model; getViewModel returns null before that.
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
import com.lorvivik.protect.components.cell.titlepending.TitlePendingCell;
import com.lorvivik.protect.components.cell.titlepending.TitlePendingCellViewModel;

public abstract class RecyclerviewTitlePendingCellBinding extends ViewDataBinding {
  @NonNull
  public final TitlePendingCell titlePendingCell;

  @Bindable
  protected TitlePendingCellViewModel mViewModel;

  protected RecyclerviewTitlePendingCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitlePendingCell titlePendingCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titlePendingCell = titlePendingCell;
  }

  public abstract void setViewModel(@Nullable TitlePendingCellViewModel viewModel);

  @Nullable
  public TitlePendingCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default binding component stays null unless one was installed through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A given parent supplies layout params for the root; the view is added to it only when
    // attachToRoot is true.
    return ViewDataBinding.<RecyclerviewTitlePendingCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_pending_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTitlePendingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root's XML layout params are not applied and the view is
    // detached.
    return ViewDataBinding.<RecyclerviewTitlePendingCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_pending_cell, null, false, component);
  }

  @NonNull
  public static RecyclerviewTitlePendingCellBinding bind(@NonNull View view) {
    // Binds a view that was inflated elsewhere, with the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitlePendingCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library creating the binding class registered for this layout id.
    return (RecyclerviewTitlePendingCellBinding)bind(component, view, R.layout.recyclerview_title_pending_cell);
  }
}
