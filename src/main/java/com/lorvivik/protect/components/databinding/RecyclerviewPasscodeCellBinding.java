/*
 * Declares the typed binding for recyclerview_passcode_cell, which exposes its PasscodeCell as
 * passcodeCell and holds the PasscodeCellViewModel that a subclass pushes into it. Callers either
 * inflate a fresh view through one of the inflate overloads or wrap an existing view with bind.
 * The overloads that take a component are deprecated, and the others delegate to them with
 * DataBindingUtil's default component.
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
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCell;
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCellViewModel;

/**
 * Binding for recyclerview_passcode_cell. Its single bound view is exposed as passcodeCell.
 */
public abstract class RecyclerviewPasscodeCellBinding extends ViewDataBinding {
  @NonNull
  public final PasscodeCell passcodeCell;

  @Bindable
  protected PasscodeCellViewModel mViewModel;

  protected RecyclerviewPasscodeCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PasscodeCell passcodeCell) {
    // The local field count goes to the library, which sizes its tracking of observable fields by
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.passcodeCell = passcodeCell;
  }

  public abstract void setViewModel(@Nullable PasscodeCellViewModel viewModel);

  @Nullable
  public PasscodeCellViewModel getViewModel() {
    // This is null until a model is set, and reading it does not trigger a rebind.
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewPasscodeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewPasscodeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewPasscodeCellBinding>inflateInternal(inflater, R.layout.recyclerview_passcode_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewPasscodeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewPasscodeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewPasscodeCellBinding>inflateInternal(inflater, R.layout.recyclerview_passcode_cell, null, false, component);
  }

  public static RecyclerviewPasscodeCellBinding bind(@NonNull View view) {
    // The view must be the root of a recyclerview_passcode_cell inflation, and the result is cast
    // to this type on the assumption that the library maps that layout id to this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewPasscodeCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewPasscodeCellBinding)bind(component, view, R.layout.recyclerview_passcode_cell);
  }
}
