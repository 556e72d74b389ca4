/*
 * Typed binding for the circle_image_title_cell layout, exposing its container, icon, name text
 * and progress bar as fields set once in the constructor. The static inflate overloads inflate
 * that layout through ViewDataBinding.inflateInternal, and bind wraps a view that is already
 * inflated. Overloads without a component argument pass DataBindingUtil's default component.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class CircleImageTitleCellBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  /**
   * Views arrive in a fixed order (container, icon, name, progress), so the subclass must pass
   * them the same way.
   */
  protected CircleImageTitleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageView icon, TextView name, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.name = name;
    this.progress = progress;
  }

  @NonNull
  public static CircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so every inflate path ends in inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CircleImageTitleCellBinding>inflateInternal(inflater, R.layout.circle_image_title_cell, root, attachToRoot, component);
  }

  @NonNull
  public static CircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CircleImageTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller has to add the returned root to a
    // hierarchy.
    return ViewDataBinding.<CircleImageTitleCellBinding>inflateInternal(inflater, R.layout.circle_image_title_cell, null, false, component);
  }

  public static CircleImageTitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CircleImageTitleCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the view is bound as circle_image_title_cell, then casts the
    // result to this type.
    return (CircleImageTitleCellBinding)bind(component, view, R.layout.circle_image_title_cell);
  }
}
