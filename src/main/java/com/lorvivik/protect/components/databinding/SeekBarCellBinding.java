/*
 * Gives typed access to the seek_bar_cell layout: two AppCompatImageViews at the ends, a SeekBar,
 * and three TextViews (title, content and seekbarChoice). Every inflate and bind overload resolves
 * through ViewDataBinding to R.layout.seek_bar_cell and returns this type. No view model is
 * declared, so callers drive the views through the public fields.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;

/**
 * Exposes the views of seek_bar_cell as fields; the constructor fixes their order.
 */
public abstract class SeekBarCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView biggerEndImage;

  @NonNull
  public final TextView content;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekbarChoice;

  @NonNull
  public final AppCompatImageView smallerStartImage;

  @NonNull
  public final TextView title;

  /**
   * A subclass must pass the six views in exactly this order. Swapping two with the same type,
   * such as content and title, would still compile but leave the fields pointing at the wrong
   * views.
   */
  protected SeekBarCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView biggerEndImage,
      TextView content,
      SeekBar seekBar,
      TextView seekbarChoice,
      AppCompatImageView smallerStartImage,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.biggerEndImage = biggerEndImage;
    this.content = content;
    this.seekBar = seekBar;
    this.seekbarChoice = seekbarChoice;
    this.smallerStartImage = smallerStartImage;
    this.title = title;
  }

  /**
   * Supplies DataBindingUtil's default component, which is null unless one was set there, to the
   * four-argument form.
   */
  @NonNull
  public static SeekBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the cell to root immediately; false uses root only for layout params.
   */
  @NonNull
  @Deprecated
  public static SeekBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SeekBarCellBinding>inflateInternal(inflater, R.layout.seek_bar_cell, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached and no layout params are resolved from a
   * container.
   */
  @NonNull
  public static SeekBarCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeekBarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SeekBarCellBinding>inflateInternal(inflater, R.layout.seek_bar_cell, null, false, component);
  }

  /**
   * Wraps a view already inflated from seek_bar_cell. The fields then refer to that view's
   * existing children.
   */
  public static SeekBarCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the layout id maps to a SeekBarCellBinding.
   */
  @Deprecated
  public static SeekBarCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (SeekBarCellBinding)bind(component, view, R.layout.seek_bar_cell);
  }
}
