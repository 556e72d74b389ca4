/*
 * Exposes typed references to the nine id-bearing views of the animated_header_content layout: a
 * Lottie header animation, header and secondary images, a plain support view, a toolbar, a scroll
 * view, a title/content cell and two buttons. Static inflate overloads route through
 * inflateInternal with that layout id, and bind wraps a view that already holds the layout. A
 * subclass fills the final fields through the protected constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

public abstract class AnimatedHeaderContentBinding extends ViewDataBinding {
  /**
   * A Lottie animation view. Nothing in this class starts or configures playback.
   */
  @NonNull
  public final LottieAnimationView headerAnimation;

  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * Typed as plain View, so only base View methods are reachable without a cast.
   */
  @NonNull
  public final View headerSuppView;

  @NonNull
  public final PrimaryButtonCell primaryButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SecondaryButtonCell secondaryButton;

  @NonNull
  public final AppCompatImageView secondaryImage;

  @NonNull
  public final TitleContentCell titleContentCell;

  @NonNull
  public final Toolbar toolbar;

  /**
   * headerImage and secondaryImage share a type, so a caller that swaps their arguments compiles
   * but wires each field to the other image.
   */
  protected AnimatedHeaderContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView headerAnimation, AppCompatImageView headerImage,
      View headerSuppView, PrimaryButtonCell primaryButton, NestedScrollView scrollView,
      SecondaryButtonCell secondaryButton, AppCompatImageView secondaryImage,
      TitleContentCell titleContentCell, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAnimation = headerAnimation;
    this.headerImage = headerImage;
    this.headerSuppView = headerSuppView;
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
    this.secondaryImage = secondaryImage;
    this.titleContentCell = titleContentCell;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AnimatedHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnimatedHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated tree is added to root.
    // Otherwise root only supplies layout parameters.
    return ViewDataBinding.<AnimatedHeaderContentBinding>inflateInternal(inflater, R.layout.animated_header_content, root, attachToRoot, component);
  }

  @NonNull
  public static AnimatedHeaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnimatedHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the returned root gets no layout parameters from a parent
    // and must be added by the caller.
    return ViewDataBinding.<AnimatedHeaderContentBinding>inflateInternal(inflater, R.layout.animated_header_content, null, false, component);
  }

  public static AnimatedHeaderContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnimatedHeaderContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind choosing the binding from animated_header_content,
    // so the view must have been inflated from that layout.
    return (AnimatedHeaderContentBinding)bind(component, view, R.layout.animated_header_content);
  }
}
