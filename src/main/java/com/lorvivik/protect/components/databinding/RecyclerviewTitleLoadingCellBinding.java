/*
 * Gives typed access to the inflated recyclerview_title_loading_cell layout: its TitleLoadingCell
 * view and the bindable TitleLoadingCellViewModel. Every inflate and bind factory ends in the data
 * binding library with this layout's resource id. The library returns a concrete subclass that
 * implements setViewModel and pushes the model into the cell. Set the view model after inflating
 * or binding; getViewModel is null until then.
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
import com.lorvivik.protect.components.cell.titleloading.TitleLoadingCell;
import com.lorvivik.protect.components.cell.titleloading.TitleLoadingCellViewModel;

public abstract class RecyclerviewTitleLoadingCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleLoadingCell titleLoading;

  @Bindable
  protected TitleLoadingCellViewModel mViewModel;

  protected RecyclerviewTitleLoadingCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleLoadingCell titleLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLoading = titleLoading;
  }

  public abstract void setViewModel(@Nullable TitleLoadingCellViewModel viewModel);

  @Nullable
  public TitleLoadingCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A given parent supplies layout params for the root; attachToRoot decides whether the view is
    // also added to that parent.
    return ViewDataBinding.<RecyclerviewTitleLoadingCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_loading_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the XML root's layout params are not applied and the returned view is
    // detached.
    return ViewDataBinding.<RecyclerviewTitleLoadingCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_loading_cell, null, false, component);
  }

  @NonNull
  public static RecyclerviewTitleLoadingCellBinding bind(@NonNull View view) {
    // For a view that is already inflated, using the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleLoadingCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library producing the binding class registered for this layout id.
    return (RecyclerviewTitleLoadingCellBinding)bind(component, view, R.layout.recyclerview_title_loading_cell);
  }
}
