/*
 * Gives typed access to the views of the icon_title_card layout: two icons, a title and a
 * subtitle, a loading cell, a barrier and a space. It also provides static factories that inflate
 * the layout or attach to a view already inflated from it. Overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent() and forward to the overloads that take one, which
 * hand R.layout.icon_title_card to the shared ViewDataBinding helpers. A subclass builds instances
 * through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class IconTitleCardBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TintableImageView itcdIconLeft;

  @NonNull
  public final TintableImageView itcdIconRight;

  @NonNull
  public final CircularLoadingCell itcdLoading;

  @NonNull
  public final TextView itcdSubtitle;

  @NonNull
  public final TextView itcdTitle;

  @NonNull
  public final Space space;

  /**
   * Views are stored by position. itcdIconLeft and itcdIconRight share a type, as do itcdSubtitle
   * and itcdTitle, so the order of each pair is all that keeps them apart.
   */
  protected IconTitleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, TintableImageView itcdIconLeft, TintableImageView itcdIconRight,
      CircularLoadingCell itcdLoading, TextView itcdSubtitle, TextView itcdTitle, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.itcdIconLeft = itcdIconLeft;
    this.itcdIconRight = itcdIconRight;
    this.itcdLoading = itcdLoading;
    this.itcdSubtitle = itcdSubtitle;
    this.itcdTitle = itcdTitle;
    this.space = space;
  }

  @NonNull
  public static IconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IconTitleCardBinding>inflateInternal(inflater, R.layout.icon_title_card, root, attachToRoot, component);
  }

  @NonNull
  public static IconTitleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is left detached.
    return ViewDataBinding.<IconTitleCardBinding>inflateInternal(inflater, R.layout.icon_title_card, null, false, component);
  }

  public static IconTitleCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IconTitleCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (IconTitleCardBinding)bind(component, view, R.layout.icon_title_card);
  }
}
