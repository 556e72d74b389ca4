/*
 * Gives typed access to the views of the header_control_card layout, plus static entry points that
 * produce a binding for it. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes one. The inflate
 * forms then pass R.layout.header_control_card to ViewDataBinding.inflateInternal, and bind passes
 * the same id to the shared ViewDataBinding.bind lookup. The constructor is protected, so
 * instances come from a subclass that resolves every view and passes it in the fixed parameter
 * order.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class HeaderControlCardBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor; the NonNull marks state that
   * the layout always supplies these views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton hccdButtonDown;

  @NonNull
  public final TintableImageView hccdButtonIcon;

  @NonNull
  public final AppCompatButton hccdButtonUp;

  @NonNull
  public final TintableImageView hccdIconLeft;

  @NonNull
  public final CircularLoadingCell hccdLoading;

  @NonNull
  public final TextView hccdSubtitle;

  @NonNull
  public final TextView hccdTitle;

  @NonNull
  public final ConstraintLayout headerControlCard;

  @NonNull
  public final View separator;

  /**
   * Arguments are stored by position, so a subclass must pass them in exactly this order. The two
   * AppCompatButton parameters share a type, as do the two TintableImageView parameters, so
   * swapping either pair would still compile but put the wrong view in each field.
   */
  protected HeaderControlCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatButton hccdButtonDown, TintableImageView hccdButtonIcon,
      AppCompatButton hccdButtonUp, TintableImageView hccdIconLeft,
      CircularLoadingCell hccdLoading, TextView hccdSubtitle, TextView hccdTitle,
      ConstraintLayout headerControlCard, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.hccdButtonDown = hccdButtonDown;
    this.hccdButtonIcon = hccdButtonIcon;
    this.hccdButtonUp = hccdButtonUp;
    this.hccdIconLeft = hccdIconLeft;
    this.hccdLoading = hccdLoading;
    this.hccdSubtitle = hccdSubtitle;
    this.hccdTitle = hccdTitle;
    this.headerControlCard = headerControlCard;
    this.separator = separator;
  }

  @NonNull
  public static HeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HeaderControlCardBinding>inflateInternal(inflater, R.layout.header_control_card, root, attachToRoot, component);
  }

  @NonNull
  public static HeaderControlCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the returned root view is left detached.
    return ViewDataBinding.<HeaderControlCardBinding>inflateInternal(inflater, R.layout.header_control_card, null, false, component);
  }

  public static HeaderControlCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderControlCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (HeaderControlCardBinding)bind(component, view, R.layout.header_control_card);
  }
}
