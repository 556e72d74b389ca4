/*
 * Gives typed access to the views of the icon_title_cell layout: a container, left and right
 * icons, a chevron, a title, a subtitle, a barrier and a space. It also provides static factories
 * to inflate that layout or bind to an existing view from it. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and forward to the overloads that take
 * one. Those pass R.layout.icon_title_cell to ViewDataBinding.inflateInternal or to the shared
 * bind lookup. Instances come from a subclass through the protected constructor.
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

public abstract class IconTitleCellBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout iconTitleCell;

  @NonNull
  public final TintableImageView itcChevron;

  @NonNull
  public final TintableImageView itcIconLeft;

  @NonNull
  public final TintableImageView itcIconRight;

  @NonNull
  public final TextView itcSubtitle;

  @NonNull
  public final TextView itcTitle;

  @NonNull
  public final Space space;

  /**
   * Three parameters are TintableImageView, in the order itcChevron, itcIconLeft, itcIconRight,
   * and two are TextView, itcSubtitle then itcTitle. Since same-typed views differ only by
   * position, a wrong order compiles but fills the wrong fields.
   */
  protected IconTitleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout iconTitleCell, TintableImageView itcChevron,
      TintableImageView itcIconLeft, TintableImageView itcIconRight, TextView itcSubtitle,
      TextView itcTitle, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.iconTitleCell = iconTitleCell;
    this.itcChevron = itcChevron;
    this.itcIconLeft = itcIconLeft;
    this.itcIconRight = itcIconRight;
    this.itcSubtitle = itcSubtitle;
    this.itcTitle = itcTitle;
    this.space = space;
  }

  @NonNull
  public static IconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IconTitleCellBinding>inflateInternal(inflater, R.layout.icon_title_cell, root, attachToRoot, component);
  }

  @NonNull
  public static IconTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is left detached.
    return ViewDataBinding.<IconTitleCellBinding>inflateInternal(inflater, R.layout.icon_title_cell, null, false, component);
  }

  public static IconTitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IconTitleCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (IconTitleCellBinding)bind(component, view, R.layout.icon_title_cell);
  }
}
