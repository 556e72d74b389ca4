/*
 * Exposes the discovery layout's button, image, recycler view, title and an inner ConstraintLayout
 * as typed fields, plus static factories for R.layout.discovery_v1. Inflation goes through
 * inflateInternal and attachment through the library's bind. Each uses the default component
 * unless a component is passed to one of the deprecated overloads. The field named root is one
 * view inside the layout, not the outer view that the binding treats as its root.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.protect.templates.R;

public abstract class DiscoveryV1Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton discoveryButton;

  @NonNull
  public final AppCompatImageView discoveryImg;

  @NonNull
  public final RecyclerView discoveryRecyclerView;

  @NonNull
  public final AppCompatTextView discoveryTitle;

  /**
   * This ConstraintLayout sits in slot 1 inside the layout. getRoot returns the outer ScrollView
   * instead.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Subclasses pass the views in field-name order: the button first and the inner ConstraintLayout
   * last.
   */
  protected DiscoveryV1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton discoveryButton, AppCompatImageView discoveryImg,
      RecyclerView discoveryRecyclerView, AppCompatTextView discoveryTitle, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoveryButton = discoveryButton;
    this.discoveryImg = discoveryImg;
    this.discoveryRecyclerView = discoveryRecyclerView;
    this.discoveryTitle = discoveryTitle;
    this.root = root;
  }

  @NonNull
  public static DiscoveryV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoveryV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DiscoveryV1Binding)ViewDataBinding.<DiscoveryV1Binding>inflateInternal(inflater, R.layout.discovery_v1, root, attachToRoot, component);
  }

  @NonNull
  public static DiscoveryV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoveryV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, so the caller adds the returned root to a parent.
    return (DiscoveryV1Binding)ViewDataBinding.<DiscoveryV1Binding>inflateInternal(inflater, R.layout.discovery_v1, null, false, component);
  }

  public static DiscoveryV1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscoveryV1Binding bind(@NonNull View view, @Nullable Object component) {
    // The view passed must be the root of an inflated discovery_v1 layout for the cast to hold.
    return (DiscoveryV1Binding)bind(component, view, R.layout.discovery_v1);
  }
}
