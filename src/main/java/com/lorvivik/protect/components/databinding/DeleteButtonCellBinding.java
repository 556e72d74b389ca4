/*
 * Exposes the single AppCompatButton of the delete_button_cell layout. All the static inflate and
 * bind overloads pass R.layout.delete_button_cell to ViewDataBinding, and each returns the
 * concrete subclass made for that layout. The shorter forms fill in DataBindingUtil's default
 * component before delegating. The button field is set once, through the protected constructor.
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

public abstract class DeleteButtonCellBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton button;

  /**
   * _localFieldCount is forwarded unchanged. The subclass passes 0, because it observes no fields.
   */
  protected DeleteButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static DeleteButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is true the inflated button is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.delete_button_cell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DeleteButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeleteButtonCellBinding>inflateInternal(inflater, R.layout.delete_button_cell, root, attachToRoot, component);
  }

  @NonNull
  public static DeleteButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.delete_button_cell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DeleteButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteButtonCellBinding>inflateInternal(inflater, R.layout.delete_button_cell, null, false, component);
  }

  public static DeleteButtonCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DeleteButtonCellBinding bind(@NonNull View view, @Nullable Object component) {
    // Use this on a view already inflated from delete_button_cell. The layout id selects the
    // binding class that the cast expects.
    return (DeleteButtonCellBinding)bind(component, view, R.layout.delete_button_cell);
  }
}
