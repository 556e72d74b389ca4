/*
 * Holds the views of the title_content_cell layout: the root ConstraintLayout tcCell and two
 * TextViews, tcTitle and tcContent. The inflate overloads create the views from that layout, and
 * the bind overloads attach to a view that already exists. Each overload without a component
 * argument adds DataBindingUtil's default component and delegates. ViewDataBinding alone decides
 * which concrete subclass is returned.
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

public abstract class TitleContentCellBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout tcCell;

  @NonNull
  public final TextView tcContent;

  @NonNull
  public final TextView tcTitle;

  /**
   * tcContent and tcTitle share a type, so the subclass must pass them in exactly this order; a
   * swap would still compile.
   */
  protected TitleContentCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout tcCell, TextView tcContent, TextView tcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tcCell = tcCell;
    this.tcContent = tcContent;
    this.tcTitle = tcTitle;
  }

  @NonNull
  public static TitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the cell joins root; with false, root only provides layout params for
    // tcCell.
    return ViewDataBinding.<TitleContentCellBinding>inflateInternal(inflater, R.layout.title_content_cell, root, attachToRoot, component);
  }

  @NonNull
  public static TitleContentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleContentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching gives a detached view whose root layout attributes are not
    // resolved against any parent.
    return ViewDataBinding.<TitleContentCellBinding>inflateInternal(inflater, R.layout.title_content_cell, null, false, component);
  }

  public static TitleContentCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleContentCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The library uses the title_content_cell id to pick the matching subclass for the view; the
    // result is cast here.
    return (TitleContentCellBinding)bind(component, view, R.layout.title_content_cell);
  }
}
