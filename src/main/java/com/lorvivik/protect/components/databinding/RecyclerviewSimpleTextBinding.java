/*
 * Provides a typed binding for recyclerview_simple_text that holds the layout's SimpleTextCell as
 * simpleTextCell, a SimpleTextCellViewModel slot, and static inflate and bind entry points. A
 * caller inflates or binds and then calls setViewModel, whose subclass implementation stores the
 * model and schedules the push to the cell.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCell;
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCellViewModel;

/**
 * Binding for recyclerview_simple_text. Its single bound view is exposed as simpleTextCell.
 */
public abstract class RecyclerviewSimpleTextBinding extends ViewDataBinding {
  @NonNull
  public final SimpleTextCell simpleTextCell;

  /**
   * The field is protected so subclasses write it directly in setViewModel; outside readers go
   * through getViewModel.
   */
  @Bindable
  protected SimpleTextCellViewModel mViewModel;

  protected RecyclerviewSimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleTextCell simpleTextCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpleTextCell = simpleTextCell;
  }

  public abstract void setViewModel(@Nullable SimpleTextCellViewModel viewModel);

  @Nullable
  public SimpleTextCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This is the form an adapter's onCreateViewHolder can use, passing the parent with
    // attachToRoot false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewSimpleTextBinding>inflateInternal(inflater, R.layout.recyclerview_simple_text, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default component, which inflates with no
    // parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewSimpleTextBinding>inflateInternal(inflater, R.layout.recyclerview_simple_text, null, false, component);
  }

  public static RecyclerviewSimpleTextBinding bind(@NonNull View view) {
    // Wraps an existing view rather than inflating a new one; the cast relies on the library
    // returning this binding type for that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewSimpleTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewSimpleTextBinding)bind(component, view, R.layout.recyclerview_simple_text);
  }
}
