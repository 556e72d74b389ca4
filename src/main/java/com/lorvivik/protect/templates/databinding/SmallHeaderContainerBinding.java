/*
 * Declares the typed view holder for the small_header_container layout: nine final fields
 * reference its id-bearing views, and static factories either inflate
 * R.layout.small_header_container or attach to a view already inflated from it. All of them end in
 * ViewDataBinding.inflateInternal or the inherited bind, which lets the library create the
 * concrete subclass. That subclass resolves each view and hands it to the protected constructor.
 * Overloads without a component substitute DataBindingUtil.getDefaultComponent().
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.seekbar.SeekBarCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

public abstract class SmallHeaderContainerBinding extends ViewDataBinding {
  /**
   * buttonView and containerView are both FrameLayouts, so the compiler cannot catch them being
   * swapped in the constructor. The subclass passes the view at slot 7 as buttonView and the view
   * at slot 5 as containerView.
   */
  @NonNull
  public final FrameLayout buttonView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final ImageView illustration;

  @NonNull
  public final PrimaryButtonCell primaryButton;

  @NonNull
  public final SeekBarCell seekBarCell;

  @NonNull
  public final CircularLoadingCell shcCircularLoadingCell;

  @NonNull
  public final Toolbar smallHeaderContainerToolbar;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final RecyclerView switchCellRecyclerView;

  protected SmallHeaderContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout buttonView, FrameLayout containerView, ImageView illustration,
      PrimaryButtonCell primaryButton, SeekBarCell seekBarCell,
      CircularLoadingCell shcCircularLoadingCell, Toolbar smallHeaderContainerToolbar,
      TextView subTitle, RecyclerView switchCellRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonView = buttonView;
    this.containerView = containerView;
    this.illustration = illustration;
    this.primaryButton = primaryButton;
    this.seekBarCell = seekBarCell;
    this.shcCircularLoadingCell = shcCircularLoadingCell;
    this.smallHeaderContainerToolbar = smallHeaderContainerToolbar;
    this.subTitle = subTitle;
    this.switchCellRecyclerView = switchCellRecyclerView;
  }

  @NonNull
  public static SmallHeaderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmallHeaderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates small_header_container and returns the binding created for its
    // outer view. With attachToRoot true, that view is added to root.
    return ViewDataBinding.<SmallHeaderContainerBinding>inflateInternal(inflater, R.layout.small_header_container, root, attachToRoot, component);
  }

  @NonNull
  public static SmallHeaderContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmallHeaderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the outer view's layout_ attributes are not applied, so layout params must
    // be set when the view is added.
    return ViewDataBinding.<SmallHeaderContainerBinding>inflateInternal(inflater, R.layout.small_header_container, null, false, component);
  }

  public static SmallHeaderContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmallHeaderContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, so the view must have been
    // inflated from small_header_container.
    return (SmallHeaderContainerBinding)bind(component, view, R.layout.small_header_container);
  }
}
