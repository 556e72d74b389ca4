/*
 * Gives typed access to the views of title_loading_cell: a ConstraintLayout root, title and
 * subtitle TextViews, a TintableImageView, and two LoadingCircleViews, tlCircleProgress and
 * tlCircleProgressBackground. The inflate overloads build new views from that layout, and the bind
 * overloads wrap an existing one. Overloads without a component pass DataBindingUtil's default
 * component through to the versions that take one. Every field is final, is set once by the
 * constructor from views the subclass found, and is marked non-null.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.titleloading.LoadingCircleView;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class TitleLoadingCellBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout titleLoadingCell;

  @NonNull
  public final LoadingCircleView tlCircleProgress;

  @NonNull
  public final LoadingCircleView tlCircleProgressBackground;

  @NonNull
  public final TintableImageView tlIconRight;

  @NonNull
  public final TextView tlSubtitle;

  @NonNull
  public final TextView tlTitle;

  /**
   * The two LoadingCircleView parameters share a type, and so do the two TextView parameters. A
   * subclass that passes either pair in the wrong order still compiles, so the order here must be
   * kept: progress before background, subtitle before title.
   */
  protected TitleLoadingCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout titleLoadingCell, LoadingCircleView tlCircleProgress,
      LoadingCircleView tlCircleProgressBackground, TintableImageView tlIconRight,
      TextView tlSubtitle, TextView tlTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLoadingCell = titleLoadingCell;
    this.tlCircleProgress = tlCircleProgress;
    this.tlCircleProgressBackground = tlCircleProgressBackground;
    this.tlIconRight = tlIconRight;
    this.tlSubtitle = tlSubtitle;
    this.tlTitle = tlTitle;
  }

  @NonNull
  public static TitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the cell is added to root; with false, root only supplies layout
    // params for titleLoadingCell.
    return ViewDataBinding.<TitleLoadingCellBinding>inflateInternal(inflater, R.layout.title_loading_cell, root, attachToRoot, component);
  }

  @NonNull
  public static TitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleLoadingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attaching: the returned view is detached and its root layout attributes
    // are not resolved against any parent.
    return ViewDataBinding.<TitleLoadingCellBinding>inflateInternal(inflater, R.layout.title_loading_cell, null, false, component);
  }

  public static TitleLoadingCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleLoadingCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The title_loading_cell id lets the library match the view to its subclass; the result is
    // cast to this type.
    return (TitleLoadingCellBinding)bind(component, view, R.layout.title_loading_cell);
  }
}
