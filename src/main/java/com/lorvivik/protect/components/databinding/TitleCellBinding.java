/*
 * Exposes typed fields for the views of the title_cell layout: a ConstraintLayout root, title and
 * subtitle TextViews, two TintableImageViews, a Barrier and a Space. Callers get an instance from
 * inflate, which creates new views from the layout, or from bind, which wraps views already
 * inflated from it. Overloads without a component supply DataBindingUtil's default component and
 * forward, so only the versions that take a component reach ViewDataBinding. The concrete subclass
 * hands every view to the constructor, and the fields stay fixed for the binding's life.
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

public abstract class TitleCellBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Space space;

  @NonNull
  public final TintableImageView tcChevron;

  @NonNull
  public final TintableImageView tcIconRight;

  @NonNull
  public final TextView tcSubtitle;

  @NonNull
  public final TextView tcTitle;

  @NonNull
  public final ConstraintLayout titleCell;

  /**
   * Parameters come in this order, which differs from the slot order the subclass looked them up
   * in. Swapping two arguments of the same type, such as tcChevron and tcIconRight, would still
   * compile and silently mix up the views.
   */
  protected TitleCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, Space space, TintableImageView tcChevron, TintableImageView tcIconRight,
      TextView tcSubtitle, TextView tcTitle, ConstraintLayout titleCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.space = space;
    this.tcChevron = tcChevron;
    this.tcIconRight = tcIconRight;
    this.tcSubtitle = tcSubtitle;
    this.tcTitle = tcTitle;
    this.titleCell = titleCell;
  }

  @NonNull
  public static TitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the cell is added to root; with false, root only supplies layout
    // params for titleCell.
    return ViewDataBinding.<TitleCellBinding>inflateInternal(inflater, R.layout.title_cell, root, attachToRoot, component);
  }

  @NonNull
  public static TitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the returned view is detached and its root layout attributes are
    // not resolved against any parent.
    return ViewDataBinding.<TitleCellBinding>inflateInternal(inflater, R.layout.title_cell, null, false, component);
  }

  public static TitleCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The title_cell layout id lets the library match the view to its subclass; the result is cast
    // to this type.
    return (TitleCellBinding)bind(component, view, R.layout.title_cell);
  }
}
