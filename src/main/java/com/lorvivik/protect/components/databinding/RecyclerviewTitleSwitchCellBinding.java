/*
 * Gives typed access to the inflated recyclerview_title_switch_cell layout: its TitleSwitchCell
 * view and the bindable TitleSwitchCellViewModel. Every inflate and bind overload ends in the data
 * binding library with this layout's resource id. The library returns a concrete subclass that
 * implements setViewModel and passes the model to the cell. Set the view model after inflating or
 * binding; getViewModel returns null until then.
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
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCell;
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel;

public abstract class RecyclerviewTitleSwitchCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleSwitchCell discoverAdviceCell;

  @Bindable
  protected TitleSwitchCellViewModel mViewModel;

  protected RecyclerviewTitleSwitchCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleSwitchCell discoverAdviceCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoverAdviceCell = discoverAdviceCell;
  }

  public abstract void setViewModel(@Nullable TitleSwitchCellViewModel viewModel);

  @Nullable
  public TitleSwitchCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, null unless one was installed through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent, when given, supplies the root's layout params; attachToRoot chooses whether to
    // add the view to it.
    return ViewDataBinding.<RecyclerviewTitleSwitchCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_switch_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root's XML layout params are ignored and the view is returned detached.
    return ViewDataBinding.<RecyclerviewTitleSwitchCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_switch_cell, null, false, component);
  }

  @NonNull
  public static RecyclerviewTitleSwitchCellBinding bind(@NonNull View view) {
    // Binds an already-inflated view with the same default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library building the binding class registered for this layout id.
    return (RecyclerviewTitleSwitchCellBinding)bind(component, view, R.layout.recyclerview_title_switch_cell);
  }
}
