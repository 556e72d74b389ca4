/*
 * Holds typed references to the ten views of the content-with-buttons layout and offers static
 * ways to create or attach the binding. The views include a toolbar, a scroll view, a title cell,
 * a loading cell and three button cells. Each inflate overload without a component forwards to its
 * deprecated twin with DataBindingUtil's default component, and that twin calls inflateInternal
 * with R.layout.content_buttons. Both bind overloads likewise end in the library's bind with that
 * layout id. Subclasses supply the views through the protected constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

/**
 * The fields are public and final, so callers reach the views directly and cannot swap them after
 * construction.
 */
public abstract class ContentButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CircularLoadingCell circularLoadingCell;

  @NonNull
  public final LottieAnimationView headerAnimation;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final Toolbar illustrationContentToolbar;

  @NonNull
  public final PrimaryButtonCell primaryButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SecondaryButtonCell secondaryButton;

  @NonNull
  public final TitleContentCell titleContentCell;

  @NonNull
  public final TwoButtonsRowCell twoButtonsRowCell;

  /**
   * Parameters come in alphabetical order of the field names, not in layout slot order. The
   * subclass maps each slot to its place here.
   */
  protected ContentButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, CircularLoadingCell circularLoadingCell, LottieAnimationView headerAnimation,
      ImageView illustration, Toolbar illustrationContentToolbar, PrimaryButtonCell primaryButton,
      NestedScrollView scrollView, SecondaryButtonCell secondaryButton,
      TitleContentCell titleContentCell, TwoButtonsRowCell twoButtonsRowCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.circularLoadingCell = circularLoadingCell;
    this.headerAnimation = headerAnimation;
    this.illustration = illustration;
    this.illustrationContentToolbar = illustrationContentToolbar;
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
    this.titleContentCell = titleContentCell;
    this.twoButtonsRowCell = twoButtonsRowCell;
  }

  @NonNull
  public static ContentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so that callers without one still reach the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, root only supplies layout params; with true, the
    // inflated view is added to it.
    return (ContentButtonsBinding)ViewDataBinding.<ContentButtonsBinding>inflateInternal(inflater, R.layout.content_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ContentButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout params are not resolved against a container until the
    // caller adds the view.
    return (ContentButtonsBinding)ViewDataBinding.<ContentButtonsBinding>inflateInternal(inflater, R.layout.content_buttons, null, false, component);
  }

  public static ContentButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated content_buttons layout, so that the library returns a
    // ContentButtonsBinding for the cast.
    return (ContentButtonsBinding)bind(component, view, R.layout.content_buttons);
  }
}
