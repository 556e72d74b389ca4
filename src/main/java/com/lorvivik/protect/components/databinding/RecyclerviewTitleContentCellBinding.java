/*
 * Gives typed access to the inflated recyclerview_title_content_cell layout: its TitleContentCell
 * view and the bindable TitleContentCellViewModel. Each static inflate and bind overload ends in
 * the data binding library with this layout's resource id. The library returns a concrete subclass
 * that implements setViewModel and decides when the cell is refreshed. Callers inflate or bind
 * first and then set the view model. getViewModel returns only what was last set, and null before
 * that.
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
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel;

public abstract class RecyclerviewTitleContentCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleContentCell discoverAdviceCell;

  @Bindable
  protected TitleContentCellViewModel mViewModel;

  protected RecyclerviewTitleContentCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleContentCell discoverAdviceCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoverAdviceCell = discoverAdviceCell;
  }

  public abstract void setViewModel(@Nullable TitleContentCellViewModel viewModel);

  @Nullable
  public TitleContentCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent, if given, supplies layout params for the layout's root, and attachToRoot decides
    // whether the view is also added to it.
    return ViewDataBinding.<RecyclerviewTitleContentCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_content_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTitleContentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the XML root's layout params are not applied and the view stays detached
    // until the caller adds it.
    return ViewDataBinding.<RecyclerviewTitleContentCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_content_cell, null, false, component);
  }

  @NonNull
  public static RecyclerviewTitleContentCellBinding bind(@NonNull View view) {
    // Same default component as the inflate overloads; use this for a view that is already
    // inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleContentCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library creating the binding class registered for this layout id.
    return (RecyclerviewTitleContentCellBinding)bind(component, view, R.layout.recyclerview_title_content_cell);
  }
}
