/*
 * Gives typed access to the views of title_pending_cell: title and subtitle TextViews, a
 * ProgressBar, two TintableImageViews (tpcIcon and tpcChevron) and a Barrier. None of these is a
 * ViewGroup, so the root view has no field of its own and is reached through the binding's root
 * view. inflate builds the layout, optionally adding it to a parent, and bind wraps a view already
 * inflated from it. Overloads without a component use DataBindingUtil's default component and
 * forward to the versions that take one.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class TitlePendingCellBinding extends ViewDataBinding {
  @NonNull
  public final Barrier tpcBarrier;

  @NonNull
  public final TintableImageView tpcChevron;

  @NonNull
  public final TintableImageView tpcIcon;

  @NonNull
  public final ProgressBar tpcProgress;

  @NonNull
  public final TextView tpcSubtitle;

  @NonNull
  public final TextView tpcTitle;

  /**
   * tpcChevron and tpcIcon share a type, and so do tpcSubtitle and tpcTitle. A subclass passing
   * either pair in the wrong order would still compile, so the argument order matters.
   */
  protected TitlePendingCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier tpcBarrier, TintableImageView tpcChevron, TintableImageView tpcIcon,
      ProgressBar tpcProgress, TextView tpcSubtitle, TextView tpcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tpcBarrier = tpcBarrier;
    this.tpcChevron = tpcChevron;
    this.tpcIcon = tpcIcon;
    this.tpcProgress = tpcProgress;
    this.tpcSubtitle = tpcSubtitle;
    this.tpcTitle = tpcTitle;
  }

  @NonNull
  public static TitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the cell is added to root; with false, root only supplies layout
    // params for the cell's top view.
    return ViewDataBinding.<TitlePendingCellBinding>inflateInternal(inflater, R.layout.title_pending_cell, root, attachToRoot, component);
  }

  @NonNull
  public static TitlePendingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitlePendingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching returns a detached view, and its root layout attributes are
    // not resolved against any parent.
    return ViewDataBinding.<TitlePendingCellBinding>inflateInternal(inflater, R.layout.title_pending_cell, null, false, component);
  }

  public static TitlePendingCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitlePendingCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The title_pending_cell id tells the library which subclass fits this view; the result is
    // cast to this type.
    return (TitlePendingCellBinding)bind(component, view, R.layout.title_pending_cell);
  }
}
