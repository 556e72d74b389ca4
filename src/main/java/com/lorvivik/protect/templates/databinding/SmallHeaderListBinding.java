/*
 * Holds typed references to the views of the small_header_list layout: toolbar, illustration,
 * subtitle, a progress bar, a RecyclerView, a swipe-refresh container and several button and icon
 * cells. The inflate and bind methods route through ViewDataBinding, which constructs the concrete
 * subclass and passes the views to the protected constructor, where they are stored in final
 * fields. Overloads that omit the component fill in DataBindingUtil's default, so the layout
 * resource is named only in the deprecated Object-taking variants.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCell;
import com.lorvivik.protect.components.cell.icontitle.IconTitleCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

public abstract class SmallHeaderListBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final IconTitleCell bottomIconTitleCell;

  @NonNull
  public final DeleteButtonCell deleteButton;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final PrimaryButtonCell primaryButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SecondaryButtonCell secondaryButton;

  /**
   * smallHeaderList is a ConstraintLayout inside the tree, taken from slot 1; it is not the root.
   */
  @NonNull
  public final ConstraintLayout smallHeaderList;

  @NonNull
  public final RecyclerView smallHeaderListRecyclerView;

  @NonNull
  public final Toolbar smallHeaderListToolbar;

  @NonNull
  public final TextView subTitle;

  /**
   * swipeRefresh comes from slot 0, which is the layout's root view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Arguments are in alphabetical field order, unrelated to slot numbers, so the subclass must
   * line up each view with its parameter; for example, barrier comes first here but is slot 10.
   */
  protected SmallHeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, IconTitleCell bottomIconTitleCell, DeleteButtonCell deleteButton,
      ImageView illustration, PrimaryButtonCell primaryButton, ProgressBar progress,
      NestedScrollView scrollView, SecondaryButtonCell secondaryButton,
      ConstraintLayout smallHeaderList, RecyclerView smallHeaderListRecyclerView,
      Toolbar smallHeaderListToolbar, TextView subTitle, SwipeRefreshLayout swipeRefresh) {
    // The count of observed local fields goes to ViewDataBinding; the implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.bottomIconTitleCell = bottomIconTitleCell;
    this.deleteButton = deleteButton;
    this.illustration = illustration;
    this.primaryButton = primaryButton;
    this.progress = progress;
    this.scrollView = scrollView;
    this.secondaryButton = secondaryButton;
    this.smallHeaderList = smallHeaderList;
    this.smallHeaderListRecyclerView = smallHeaderListRecyclerView;
    this.smallHeaderListToolbar = smallHeaderListToolbar;
    this.subTitle = subTitle;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static SmallHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so the caller need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SmallHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.small_header_list through ViewDataBinding; attachToRoot decides whether
    // the new view is added to root or root only supplies layout parameters.
    return ViewDataBinding.<SmallHeaderListBinding>inflateInternal(inflater, R.layout.small_header_list, root, attachToRoot, component);
  }

  @NonNull
  public static SmallHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SmallHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is detached until the
    // caller adds it to a hierarchy.
    return ViewDataBinding.<SmallHeaderListBinding>inflateInternal(inflater, R.layout.small_header_list, null, false, component);
  }

  public static SmallHeaderListBinding bind(@NonNull View view) {
    // Binds an existing view with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static SmallHeaderListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build over the view, and the
    // result is cast to this type.
    return (SmallHeaderListBinding)bind(component, view, R.layout.small_header_list);
  }
}
