/*
 * Abstract data-binding base for the switch-card list row. It keeps the inflated
 * IconTitleSwitchCard and the most recent IconTitleSwitchCardViewModel, and defers setViewModel to
 * the generated subclass. All inflate overloads funnel into ViewDataBinding.inflateInternal with
 * this row's layout id, and both bind overloads funnel into ViewDataBinding.bind with it.
 * Overloads without a component argument substitute DataBindingUtil's default component.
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
import com.lorvivik.protect.components.card.icontitleswitch.IconTitleSwitchCard;
import com.lorvivik.protect.components.card.icontitleswitch.IconTitleSwitchCardViewModel;

/**
 * Binding for recyclerview_icon_title_switch_card. Its single bound view is exposed as iconTitleSwitchCard.
 */
public abstract class RecyclerviewIconTitleSwitchCardBinding extends ViewDataBinding {
  @NonNull
  public final IconTitleSwitchCard iconTitleSwitchCard;

  /**
   * Set only through the subclass's setViewModel; it is null until that call, and getViewModel
   * reports it as is.
   */
  @Bindable
  protected IconTitleSwitchCardViewModel mViewModel;

  /**
   * The subclass passes how many observables it will watch; the card reference is final and fixed
   * here.
   */
  protected RecyclerviewIconTitleSwitchCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconTitleSwitchCard iconTitleSwitchCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconTitleSwitchCard = iconTitleSwitchCard;
  }

  public abstract void setViewModel(@Nullable IconTitleSwitchCardViewModel viewModel);

  @Nullable
  public IconTitleSwitchCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the row joins root directly or only takes layout parameters
    // from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewIconTitleSwitchCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_switch_card, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row gets no container layout parameters and stays
    // unattached.
    return ViewDataBinding.<RecyclerviewIconTitleSwitchCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_switch_card, null, false, component);
  }

  public static RecyclerviewIconTitleSwitchCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIconTitleSwitchCardBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view inflated elsewhere, retrieves the generated binding that belongs to this layout
    // id.
    return (RecyclerviewIconTitleSwitchCardBinding)bind(component, view, R.layout.recyclerview_icon_title_switch_card);
  }
}
