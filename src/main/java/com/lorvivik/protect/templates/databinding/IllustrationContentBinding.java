/*
 * Typed access to the six views of the illustration_content layout: toolbar, illustration image,
 * title cell, loading cell and two buttons, each held in a final field. Callers get an instance
 * from inflate, which builds the layout, or from bind, which wraps a view already built from it.
 * Both go through ViewDataBinding, which resolves the layout id to the concrete binding. That
 * subclass locates and casts the views and passes them to the constructor, which stores them once,
 * so the fields never change afterwards.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

/**
 * Exposes the views of illustration_content as fields; the constructor fixes their order.
 */
public abstract class IllustrationContentBinding extends ViewDataBinding {
  @NonNull
  public final CircularLoadingCell circularLoadingCell;

  @NonNull
  public final AppCompatImageView illustration;

  @NonNull
  public final PrimaryButtonCell illustrationContentPrimaryButton;

  @NonNull
  public final SecondaryButtonCell illustrationContentSecondaryButton;

  @NonNull
  public final Toolbar illustrationContentToolbar;

  @NonNull
  public final TitleContentCell titleContent;

  /**
   * Called by the concrete binding with the views already located and cast, in this parameter
   * order. _localFieldCount is the number of observed fields, and IllustrationContentBindingImpl
   * passes 0.
   */
  protected IllustrationContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularLoadingCell circularLoadingCell,
      AppCompatImageView illustration,
      PrimaryButtonCell illustrationContentPrimaryButton,
      SecondaryButtonCell illustrationContentSecondaryButton,
      Toolbar illustrationContentToolbar,
      TitleContentCell titleContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circularLoadingCell = circularLoadingCell;
    this.illustration = illustration;
    this.illustrationContentPrimaryButton = illustrationContentPrimaryButton;
    this.illustrationContentSecondaryButton = illustrationContentSecondaryButton;
    this.illustrationContentToolbar = illustrationContentToolbar;
    this.titleContent = titleContent;
  }

  @NonNull
  public static IllustrationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. With attachToRoot false, root only supplies
    // layout parameters, and the caller adds the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated because it takes an explicit component; the three-argument overload
    // supplies the default one.
    return ViewDataBinding.<IllustrationContentBinding>inflateInternal(inflater, R.layout.illustration_content, root, attachToRoot, component);
  }

  @NonNull
  public static IllustrationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters and stays
    // detached until the caller adds it.
    return ViewDataBinding.<IllustrationContentBinding>inflateInternal(inflater, R.layout.illustration_content, null, false, component);
  }

  public static IllustrationContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IllustrationContentBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an illustration_content layout, because the lookup is keyed by that
    // layout id. The result is cast to this type.
    return (IllustrationContentBinding)bind(component, view, R.layout.illustration_content);
  }
}
