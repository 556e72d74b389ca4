/*
 * Gives typed access to the recyclerview_title_content_bold_information_cell layout through static
 * inflate and bind methods that all resolve to that one layout id. The returned object exposes the
 * TitleContentBoldInformationCell and keeps the view model in mViewModel. The concrete subclass
 * supplies setViewModel, and with it the rule for when the model is copied into the cell.
 * getViewModel just returns whatever was last stored, including null.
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
import com.lorvivik.protect.components.cell.titlecontent.TitleContentBoldInformationCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentBoldInformationCellViewModel;

/**
 * Binding for recyclerview_title_content_bold_information_cell. Its single bound view is exposed as titleContentBoldInformationCell.
 */
public abstract class RecyclerviewTitleContentBoldInformationCellBinding extends ViewDataBinding {
  @NonNull
  public final TitleContentBoldInformationCell titleContentBoldInformationCell;

  @Bindable
  protected TitleContentBoldInformationCellViewModel mViewModel;

  protected RecyclerviewTitleContentBoldInformationCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleContentBoldInformationCell titleContentBoldInformationCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleContentBoldInformationCell = titleContentBoldInformationCell;
  }

  /**
   * Implementations store the model, flag it dirty and request a rebind instead of touching the
   * cell at once. Null is accepted.
   */
  public abstract void setViewModel(@Nullable TitleContentBoldInformationCellViewModel viewModel);

  @Nullable
  public TitleContentBoldInformationCellViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Forwards to the four-argument overload with DataBindingUtil's default component. That
   * component is null unless one was set there.
   */
  @NonNull
  public static RecyclerviewTitleContentBoldInformationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate overloads that take a component end here or in the parentless variant. With
   * attachToRoot true, the inflated view is added to root immediately.
   */
  @NonNull
  @Deprecated
  public static RecyclerviewTitleContentBoldInformationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewTitleContentBoldInformationCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_content_bold_information_cell, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static RecyclerviewTitleContentBoldInformationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTitleContentBoldInformationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewTitleContentBoldInformationCellBinding>inflateInternal(inflater, R.layout.recyclerview_title_content_bold_information_cell, null, false, component);
  }

  /**
   * Builds a binding around a view that already came from
   * recyclerview_title_content_bold_information_cell. Nothing is inflated.
   */
  public static RecyclerviewTitleContentBoldInformationCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the layout id maps to this binding type. A view from another layout yields a
   * different binding or an error from DataBindingUtil.
   */
  @Deprecated
  public static RecyclerviewTitleContentBoldInformationCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewTitleContentBoldInformationCellBinding)bind(component, view, R.layout.recyclerview_title_content_bold_information_cell);
  }
}
