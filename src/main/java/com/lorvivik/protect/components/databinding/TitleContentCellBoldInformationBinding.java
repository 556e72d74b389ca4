/*
 * Binds the title_content_cell_bold_information layout, which nests a TitleContentCell and a
 * SimpleTextCell from this module's cell classes. Only those two nested cells get public fields;
 * the root is reached through the binding's root view. inflate creates the layout, and bind wraps
 * an existing view. The overloads without a component use DataBindingUtil's default component
 * before reaching ViewDataBinding, which supplies the concrete subclass.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;

public abstract class TitleContentCellBoldInformationBinding extends ViewDataBinding {
  @NonNull
  public final TitleContentCell tcc;

  @NonNull
  public final SimpleTextCell tccBoldInformation;

  /**
   * tcc and tccBoldInformation have different types, so each argument must be the matching nested
   * cell; both fields are set once here.
   */
  protected TitleContentCellBoldInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TitleContentCell tcc, SimpleTextCell tccBoldInformation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tcc = tcc;
    this.tccBoldInformation = tccBoldInformation;
  }

  @NonNull
  public static TitleContentCellBoldInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleContentCellBoldInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only shapes the layout
    // params of the top view.
    return ViewDataBinding.<TitleContentCellBoldInformationBinding>inflateInternal(inflater, R.layout.title_content_cell_bold_information, root, attachToRoot, component);
  }

  @NonNull
  public static TitleContentCellBoldInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleContentCellBoldInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached and its root layout attributes are not
    // resolved against a parent.
    return ViewDataBinding.<TitleContentCellBoldInformationBinding>inflateInternal(inflater, R.layout.title_content_cell_bold_information, null, false, component);
  }

  public static TitleContentCellBoldInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleContentCellBoldInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library choose the subclass for this view; the cast then narrows the
    // result to this type.
    return (TitleContentCellBoldInformationBinding)bind(component, view, R.layout.title_content_cell_bold_information);
  }
}
