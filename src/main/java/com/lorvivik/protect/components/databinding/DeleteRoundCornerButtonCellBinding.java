/*
 * Exposes the AppCompatButton of the delete_round_corner_button_cell layout as buttonDelete. The
 * inflate overloads create a new view tree from that layout, and the bind overloads wrap a tree
 * that already exists. All of them reach ViewDataBinding with
 * R.layout.delete_round_corner_button_cell, and the forms without a component argument supply
 * DataBindingUtil's default. The field is final and is set only through the protected constructor.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class DeleteRoundCornerButtonCellBinding extends ViewDataBinding {
  /**
   * The subclass fills this field from slot 0 of its bindings array, so it holds the layout's root
   * view.
   */
  @NonNull
  public final AppCompatButton buttonDelete;

  protected DeleteRoundCornerButtonCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDelete = buttonDelete;
  }

  @NonNull
  public static DeleteRoundCornerButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is true the button is added to root; otherwise root only
    // provides layout parameters for it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.delete_round_corner_button_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DeleteRoundCornerButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeleteRoundCornerButtonCellBinding>inflateInternal(inflater, R.layout.delete_round_corner_button_cell, root, attachToRoot, component);
  }

  @NonNull
  public static DeleteRoundCornerButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as passing a null parent and attachToRoot false. The caller must add the
    // returned button to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.delete_round_corner_button_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DeleteRoundCornerButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteRoundCornerButtonCellBinding>inflateInternal(inflater, R.layout.delete_round_corner_button_cell, null, false, component);
  }

  public static DeleteRoundCornerButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DeleteRoundCornerButtonCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from delete_round_corner_button_cell. The layout id tells ViewDataBinding
    // which binding to create, and the cast expects this class.
    return (DeleteRoundCornerButtonCellBinding)bind(component, view, R.layout.delete_round_corner_button_cell);
  }
}
