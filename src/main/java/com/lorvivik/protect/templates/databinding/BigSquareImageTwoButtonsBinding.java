/*
 * Typed access to the six id-bearing views of big_square_image_two_buttons: a large image, a
 * circular loading cell, an inner ConstraintLayout, a title/content cell, a toolbar and a
 * two-button row. Inflate overloads without a component look up DataBindingUtil's default and
 * delegate, and those with one call inflateInternal with this layout id. bind wraps an existing
 * view of that layout, and a subclass fills the final fields through the protected constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

public abstract class BigSquareImageTwoButtonsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bigSquareImage;

  @NonNull
  public final CircularLoadingCell circularLoadingCell;

  @NonNull
  public final ConstraintLayout imageContentLayout;

  @NonNull
  public final TitleContentCell titleContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TwoButtonsRowCell twoButtonsRowCell;

  /**
   * Each argument is stored unchanged in the like-named final field, so callers must keep this
   * parameter order.
   */
  protected BigSquareImageTwoButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView bigSquareImage,
      CircularLoadingCell circularLoadingCell, ConstraintLayout imageContentLayout,
      TitleContentCell titleContent, Toolbar toolbar, TwoButtonsRowCell twoButtonsRowCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigSquareImage = bigSquareImage;
    this.circularLoadingCell = circularLoadingCell;
    this.imageContentLayout = imageContentLayout;
    this.titleContent = titleContent;
    this.toolbar = toolbar;
    this.twoButtonsRowCell = twoButtonsRowCell;
  }

  @NonNull
  public static BigSquareImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BigSquareImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates big_square_image_two_buttons. If attachToRoot is true and root is non-null, the
    // tree is added to root, otherwise root only supplies layout parameters.
    return ViewDataBinding.<BigSquareImageTwoButtonsBinding>inflateInternal(inflater, R.layout.big_square_image_two_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static BigSquareImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BigSquareImageTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the caller must add the returned root to a container.
    return ViewDataBinding.<BigSquareImageTwoButtonsBinding>inflateInternal(inflater, R.layout.big_square_image_two_buttons, null, false, component);
  }

  public static BigSquareImageTwoButtonsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BigSquareImageTwoButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind resolving the binding from
    // big_square_image_two_buttons.
    return (BigSquareImageTwoButtonsBinding)bind(component, view, R.layout.big_square_image_two_buttons);
  }
}
