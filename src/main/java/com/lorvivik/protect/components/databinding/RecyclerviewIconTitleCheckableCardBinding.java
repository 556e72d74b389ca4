/*
 * Builds bindings for the icon title checkable card layout, holding its IconTitleCheckableCard
 * view and the current IconTitleCheckableCardViewModel. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.recyclerview_icon_title_checkable_card. The
 * shorter forms supply the default DataBindingComponent, and the parentless ones leave the view
 * unattached. bind wraps a view already inflated from that layout. setViewModel and the push into
 * the card belong to the concrete subclass.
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
import com.lorvivik.protect.components.card.icontitle.IconTitleCheckableCard;
import com.lorvivik.protect.components.card.icontitle.IconTitleCheckableCardViewModel;

/**
 * Binding for recyclerview_icon_title_checkable_card. Its single bound view is exposed as iconTitleCheckableCard.
 */
public abstract class RecyclerviewIconTitleCheckableCardBinding extends ViewDataBinding {
  @NonNull
  public final IconTitleCheckableCard iconTitleCheckableCard;

  @Bindable
  protected IconTitleCheckableCardViewModel mViewModel;

  protected RecyclerviewIconTitleCheckableCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconTitleCheckableCard iconTitleCheckableCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconTitleCheckableCard = iconTitleCheckableCard;
  }

  /**
   * Abstract so the implementation can store the model, mark itself dirty and schedule a rebind in
   * one call.
   */
  public abstract void setViewModel(@Nullable IconTitleCheckableCardViewModel viewModel);

  @Nullable
  public IconTitleCheckableCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent. When attachToRoot is false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fixes the layout id, so any parent or component given still inflates the checkable card.
    return ViewDataBinding.<RecyclerviewIconTitleCheckableCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_checkable_card, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is not attached and gets no container layout params.
    return ViewDataBinding.<RecyclerviewIconTitleCheckableCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_checkable_card, null, false, component);
  }

  public static RecyclerviewIconTitleCheckableCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIconTitleCheckableCardBinding bind(@NonNull View view, @Nullable Object component) {
    // bind chooses the implementation from the layout id, so this cast matches only a root view of
    // recyclerview_icon_title_checkable_card.
    return (RecyclerviewIconTitleCheckableCardBinding)bind(component, view, R.layout.recyclerview_icon_title_checkable_card);
  }
}
