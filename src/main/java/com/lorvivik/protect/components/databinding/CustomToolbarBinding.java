/*
 * Gives typed access to the four views of the custom_toolbar layout: a Toolbar, a left and a right
 * TintableImageView button, and a title TextView. Every static factory ends in a ViewDataBinding
 * call that carries R.layout.custom_toolbar. The inflate overloads build a new view tree through
 * inflateInternal, and the bind overloads wrap a tree that already exists. The overloads without a
 * component argument only add DataBindingUtil's default component before delegating, and the
 * object returned is the concrete subclass, which locates the views and passes them to the
 * constructor.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class CustomToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final TintableImageView leftToolbarButton;

  @NonNull
  public final TintableImageView rightToolbarButton;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Subclasses must pass the views in this parameter order. The fields are final, so each one
   * refers to the same view object for the life of the binding.
   */
  protected CustomToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar customToolbar, TintableImageView leftToolbarButton,
      TintableImageView rightToolbarButton, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.leftToolbarButton = leftToolbarButton;
    this.rightToolbarButton = rightToolbarButton;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is true the inflated toolbar is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_toolbar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomToolbarBinding>inflateInternal(inflater, R.layout.custom_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with a null parent and attachToRoot
    // false, so the caller must add the returned root view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.custom_toolbar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomToolbarBinding>inflateInternal(inflater, R.layout.custom_toolbar, null, false, component);
  }

  public static CustomToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CustomToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view inflated from custom_toolbar. The layout id tells ViewDataBinding which
    // binding class to build for it, and the cast relies on that class being a
    // CustomToolbarBinding.
    return (CustomToolbarBinding)bind(component, view, R.layout.custom_toolbar);
  }
}
