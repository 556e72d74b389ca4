/*
 * Gives typed access to the views of the abstract_flexible_header layout: a coordinator with a
 * collapsing app bar, two header images, a progress bar, a toolbar, a scrolling content area and
 * three buttons. The static inflate and bind methods are the entry points. Each inflate overload
 * without a component looks up DataBindingUtil's default and delegates. The overloads that take a
 * component call inflateInternal with this layout id, and bind hands an existing view to
 * ViewDataBinding.bind. A subclass supplies the view references through the protected constructor,
 * and the public final fields then stay fixed for the binding's life.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButton;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

/**
 * Callers work with this type, while the object that inflate and bind return is a subclass that
 * fills the fields.
 */
public abstract class AbstractFlexibleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout flexibleHeaderAppbar;

  @NonNull
  public final CollapsingToolbarLayout flexibleHeaderCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout flexibleHeaderCoordinatorLayout;

  @NonNull
  public final DeleteRoundCornerButton flexibleHeaderDeleteButton;

  @NonNull
  public final AppCompatImageView flexibleHeaderHeaderImage;

  @NonNull
  public final AppCompatImageView flexibleHeaderImageDeviceInstall;

  @NonNull
  public final LinearLayout flexibleHeaderMainButtonContainer;

  @NonNull
  public final PrimaryButtonCell flexibleHeaderPrimaryButton;

  @NonNull
  public final LinearLayout flexibleHeaderScrollContent;

  @NonNull
  public final NestedScrollView flexibleHeaderScrollView;

  @NonNull
  public final SecondaryButtonCell flexibleHeaderSecondaryButton;

  /**
   * Typed as plain View, so only base View methods are reachable on it without a cast.
   */
  @NonNull
  public final View flexibleHeaderSuppViewWhite;

  @NonNull
  public final Toolbar flexibleHeaderToolbar;

  @NonNull
  public final ProgressBar progress;

  /**
   * Takes every view already looked up, in this exact parameter order. The two AppCompatImageView
   * parameters share a type, so a subclass that swaps them still compiles but wires each field to
   * the other image.
   */
  protected AbstractFlexibleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout flexibleHeaderAppbar, CollapsingToolbarLayout flexibleHeaderCollapsingToolbar,
      CoordinatorLayout flexibleHeaderCoordinatorLayout, DeleteRoundCornerButton flexibleHeaderDeleteButton,
      AppCompatImageView flexibleHeaderHeaderImage, AppCompatImageView flexibleHeaderImageDeviceInstall,
      LinearLayout flexibleHeaderMainButtonContainer, PrimaryButtonCell flexibleHeaderPrimaryButton,
      LinearLayout flexibleHeaderScrollContent, NestedScrollView flexibleHeaderScrollView,
      SecondaryButtonCell flexibleHeaderSecondaryButton, View flexibleHeaderSuppViewWhite,
      Toolbar flexibleHeaderToolbar, ProgressBar progress) {
    // _localFieldCount sizes the base class's table of observed objects, and the subclass shown
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.flexibleHeaderAppbar = flexibleHeaderAppbar;
    this.flexibleHeaderCollapsingToolbar = flexibleHeaderCollapsingToolbar;
    this.flexibleHeaderCoordinatorLayout = flexibleHeaderCoordinatorLayout;
    this.flexibleHeaderDeleteButton = flexibleHeaderDeleteButton;
    this.flexibleHeaderHeaderImage = flexibleHeaderHeaderImage;
    this.flexibleHeaderImageDeviceInstall = flexibleHeaderImageDeviceInstall;
    this.flexibleHeaderMainButtonContainer = flexibleHeaderMainButtonContainer;
    this.flexibleHeaderPrimaryButton = flexibleHeaderPrimaryButton;
    this.flexibleHeaderScrollContent = flexibleHeaderScrollContent;
    this.flexibleHeaderScrollView = flexibleHeaderScrollView;
    this.flexibleHeaderSecondaryButton = flexibleHeaderSecondaryButton;
    this.flexibleHeaderSuppViewWhite = flexibleHeaderSuppViewWhite;
    this.flexibleHeaderToolbar = flexibleHeaderToolbar;
    this.progress = progress;
  }

  @NonNull
  public static AbstractFlexibleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Looks up DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractFlexibleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.abstract_flexible_header. When attachToRoot is false, root only supplies
    // layout parameters, and the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<AbstractFlexibleHeaderBinding>inflateInternal(inflater, R.layout.abstract_flexible_header, root, attachToRoot, component);
  }

  @NonNull
  public static AbstractFlexibleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AbstractFlexibleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view gets no parent layout
    // parameters and stays detached until the caller adds it.
    return ViewDataBinding.<AbstractFlexibleHeaderBinding>inflateInternal(inflater, R.layout.abstract_flexible_header, null, false, component);
  }

  public static AbstractFlexibleHeaderBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AbstractFlexibleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from abstract_flexible_header, since
    // ViewDataBinding.bind picks the binding from the layout id passed here.
    return (AbstractFlexibleHeaderBinding)bind(component, view, R.layout.abstract_flexible_header);
  }
}
