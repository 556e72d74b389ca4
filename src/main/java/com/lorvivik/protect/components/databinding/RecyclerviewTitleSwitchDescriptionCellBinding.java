/*
 * Gives typed access to the inflated recyclerview_title_switch_description_cell layout: its
 * TitleSwitchDescriptionCell view and the bindable TitleSwitchDescriptionCellViewModel. Each
 * static inflate and bind overload reaches the data binding library with this layout's resource
 * id. The library returns a concrete subclass that implements setViewModel and decides when the
 * cell is refreshed. Callers inflate or bind first, then set the view model; getViewModel stays
 * null until that happens.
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
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchDescriptionCell;
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchDescriptionCellViewModel;

public abstract class RecyclerviewTitleSwitchDescriptionCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleSwitchDescriptionCell discoverAdviceCell;

  @Bindable
  protected TitleSwitchDescriptionCellViewModel mViewModel;

  protected RecyclerviewTitleSwitchDescriptionCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleSwitchDescriptionCell discoverAdviceCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoverAdviceCell = discoverAdviceCell;
  }

  /**
   * The concrete subclass stores the model, flags it as changed and asks for a rebind.
   */
  public abstract void setViewModel(@Nullable TitleSwitchDescriptionCellViewModel viewModel);

  @Nullable
  public TitleSwitchDescriptionCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTitleSwitchDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, null unless one was installed through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A given parent supplies layout params for the root; the view is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<RecyclerviewTitleSwitchDescriptionCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_switch_description_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTitleSwitchDescriptionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the XML root's layout params are not applied and the view is returned
    // detached.
    return ViewDataBinding.<RecyclerviewTitleSwitchDescriptionCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_switch_description_cell, null, false, component);
  }

  @NonNull
  public static RecyclerviewTitleSwitchDescriptionCellBinding bind(@NonNull View view) {
    // For views inflated elsewhere, using the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleSwitchDescriptionCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library creating the binding class registered for this layout id.
    return (RecyclerviewTitleSwitchDescriptionCellBinding)bind(component, view, R.layout.recyclerview_title_switch_description_cell);
  }
}
