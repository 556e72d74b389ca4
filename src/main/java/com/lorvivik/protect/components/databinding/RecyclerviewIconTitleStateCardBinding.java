/*
 * Abstract data-binding base for the state-card list row. It holds the inflated IconTitleStateCard
 * and the last IconTitleStateCardViewModel it was given, while the generated subclass supplies
 * setViewModel and the rebind logic. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with this row's layout resource id. The short forms fill in
 * DataBindingUtil's default component.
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
import com.lorvivik.protect.components.card.icontitle.IconTitleStateCard;
import com.lorvivik.protect.components.card.icontitle.IconTitleStateCardViewModel;

/**
 * Binding for recyclerview_icon_title_state_card. Its single bound view is exposed as iconTitleStateCard.
 */
public abstract class RecyclerviewIconTitleStateCardBinding extends ViewDataBinding {
  @NonNull
  public final IconTitleStateCard iconTitleStateCard;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns null until a model has been
   * set.
   */
  @Bindable
  protected IconTitleStateCardViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass may register. The
   * card reference is assigned once here and never changes.
   */
  protected RecyclerviewIconTitleStateCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconTitleStateCard iconTitleStateCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconTitleStateCard = iconTitleStateCard;
  }

  public abstract void setViewModel(@Nullable IconTitleStateCardViewModel viewModel);

  @Nullable
  public IconTitleStateCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIconTitleStateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleStateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewIconTitleStateCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_state_card, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIconTitleStateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleStateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated without a container's layout parameters and is
    // not attached anywhere.
    return ViewDataBinding.<RecyclerviewIconTitleStateCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_state_card, null, false, component);
  }

  public static RecyclerviewIconTitleStateCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIconTitleStateCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated by looking up the generated binding registered for
    // this layout id.
    return (RecyclerviewIconTitleStateCardBinding)bind(component, view, R.layout.recyclerview_icon_title_state_card);
  }
}
