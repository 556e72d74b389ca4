/*
 * Gives typed access to the section_header_cell layout, which exposes one TextView as shcTitle.
 * Each inflate and bind overload resolves through ViewDataBinding to R.layout.section_header_cell.
 * No view model is declared, so the title text is set by the caller through the field.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;

/**
 * Exposes the views of section_header_cell as fields; the constructor fixes their order.
 */
public abstract class SectionHeaderCellBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor, from the view the subclass maps by R.id.shcTitle.
   */
  @NonNull
  public final TextView shcTitle;

  protected SectionHeaderCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView shcTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shcTitle = shcTitle;
  }

  /**
   * Adds DataBindingUtil's default component, which is null unless one was set there, and defers
   * to the four-argument overload.
   */
  @NonNull
  public static SectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the header to root right away; false uses root only to resolve layout
   * params.
   */
  @NonNull
  @Deprecated
  public static SectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SectionHeaderCellBinding>inflateInternal(inflater, R.layout.section_header_cell, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: the root is not attached and receives no layout params from a container.
   */
  @NonNull
  public static SectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SectionHeaderCellBinding>inflateInternal(inflater, R.layout.section_header_cell, null, false, component);
  }

  /**
   * Binds to a view already inflated from section_header_cell rather than creating one.
   */
  public static SectionHeaderCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionHeaderCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (SectionHeaderCellBinding)bind(component, view, R.layout.section_header_cell);
  }
}
