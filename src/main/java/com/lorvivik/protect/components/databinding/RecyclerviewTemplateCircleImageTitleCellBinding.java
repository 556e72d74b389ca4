/*
 * Exposes the recyclerview_template_circle_image_title_cell layout through a typed binding in
 * which circleImageTitleCell is the only bound view and mViewModel holds the
 * CircleImageTitleCellViewModel meant for it. The concrete subclass implements setViewModel. Every
 * inflate and bind overload reaches the library with the same layout id, and the overloads without
 * a component argument substitute DataBindingUtil.getDefaultComponent().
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
import com.lorvivik.protect.components.cell.circleimagetitlecell.CircleImageTitleCell;
import com.lorvivik.protect.components.cell.circleimagetitlecell.CircleImageTitleCellViewModel;

/**
 * Binding for recyclerview_template_circle_image_title_cell. Its single bound view is exposed as circleImageTitleCell.
 */
public abstract class RecyclerviewTemplateCircleImageTitleCellBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageTitleCell circleImageTitleCell;

  @Bindable
  protected CircleImageTitleCellViewModel mViewModel;

  protected RecyclerviewTemplateCircleImageTitleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageTitleCell circleImageTitleCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleImageTitleCell = circleImageTitleCell;
  }

  public abstract void setViewModel(@Nullable CircleImageTitleCellViewModel viewModel);

  @Nullable
  public CircleImageTitleCellViewModel getViewModel() {
    // The value may be null: the subclass accepts a null model but does not push it into the cell.
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewTemplateCircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTemplateCircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null and attachToRoot is false, as the inflate(inflater, component) overload
    // passes, the view comes back unattached and the root layout params from its XML are not
    // applied.
    return ViewDataBinding.<RecyclerviewTemplateCircleImageTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_template_circle_image_title_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewTemplateCircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewTemplateCircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewTemplateCircleImageTitleCellBinding>inflateInternal(inflater, R.layout.recyclerview_template_circle_image_title_cell, null, false, component);
  }

  public static RecyclerviewTemplateCircleImageTitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewTemplateCircleImageTitleCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The one-argument bind above delegates here with the default component, and the cast assumes
    // the library returns a binding of this type for the view.
    return (RecyclerviewTemplateCircleImageTitleCellBinding)bind(component, view, R.layout.recyclerview_template_circle_image_title_cell);
  }
}
