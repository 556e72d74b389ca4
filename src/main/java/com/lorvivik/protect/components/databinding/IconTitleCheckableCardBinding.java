/*
 * Gives typed access to the views of the icon_title_checkable_card layout: a container, a left
 * icon, a tick icon, a title, a subtitle, a barrier and a space. It also provides static entry
 * points that inflate that layout or bind to a view already inflated from it. Each overload
 * lacking a component argument fills in DataBindingUtil.getDefaultComponent() and forwards to the
 * overload that has one. That overload passes R.layout.icon_title_checkable_card to the shared
 * ViewDataBinding helpers. A subclass creates instances through the protected constructor.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class IconTitleCheckableCardBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout itcCard;

  @NonNull
  public final TintableImageView itcdIconLeft;

  @NonNull
  public final TextView itcdSubtitle;

  @NonNull
  public final TintableImageView itcdTick;

  @NonNull
  public final TextView itcdTitle;

  @NonNull
  public final Space space;

  /**
   * Views are stored by position. itcdIconLeft and itcdTick share a type, as do itcdSubtitle and
   * itcdTitle, so swapping either pair compiles but fills the wrong fields.
   */
  protected IconTitleCheckableCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, ConstraintLayout itcCard,
      TintableImageView itcdIconLeft, TextView itcdSubtitle, TintableImageView itcdTick,
      TextView itcdTitle, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.itcCard = itcCard;
    this.itcdIconLeft = itcdIconLeft;
    this.itcdSubtitle = itcdSubtitle;
    this.itcdTick = itcdTick;
    this.itcdTitle = itcdTitle;
    this.space = space;
  }

  @NonNull
  public static IconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IconTitleCheckableCardBinding>inflateInternal(inflater, R.layout.icon_title_checkable_card, root, attachToRoot, component);
  }

  @NonNull
  public static IconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCheckableCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is left detached.
    return ViewDataBinding.<IconTitleCheckableCardBinding>inflateInternal(inflater, R.layout.icon_title_checkable_card, null, false, component);
  }

  public static IconTitleCheckableCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IconTitleCheckableCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (IconTitleCheckableCardBinding)bind(component, view, R.layout.icon_title_checkable_card);
  }
}
