/*
 * Gives typed access to the recyclerview_user_info layout. Every inflate and bind overload
 * resolves through ViewDataBinding to R.layout.recyclerview_user_info. The returned binding
 * exposes the UserInfoCell and holds a UserInfoCellViewModel in mViewModel. The concrete
 * subclass's setViewModel decides when that model is copied into the cell, while getViewModel only
 * reads the field back.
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
import com.lorvivik.protect.components.cell.userinfo.UserInfoCell;
import com.lorvivik.protect.components.cell.userinfo.UserInfoCellViewModel;

/**
 * Binding for recyclerview_user_info. Its single bound view is exposed as userInfoCell.
 */
public abstract class RecyclerviewUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final UserInfoCell userInfoCell;

  @Bindable
  protected UserInfoCellViewModel mViewModel;

  protected RecyclerviewUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UserInfoCell userInfoCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userInfoCell = userInfoCell;
  }

  /**
   * Implementations record the model and schedule a rebind rather than updating the cell at once.
   * Null is accepted.
   */
  public abstract void setViewModel(@Nullable UserInfoCellViewModel viewModel);

  @Nullable
  public UserInfoCellViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Supplies DataBindingUtil's default component, which is null unless one was set there, and
   * defers to the four-argument form.
   */
  @NonNull
  public static RecyclerviewUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewUserInfoBinding>inflateInternal(inflater, R.layout.recyclerview_user_info, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is not attached and its layout params are not resolved
   * against a container.
   */
  @NonNull
  public static RecyclerviewUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewUserInfoBinding>inflateInternal(inflater, R.layout.recyclerview_user_info, null, false, component);
  }

  /**
   * Wraps an existing view that was inflated from recyclerview_user_info. No new views are
   * created.
   */
  public static RecyclerviewUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the layout id mapping to this binding type.
   */
  @Deprecated
  public static RecyclerviewUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewUserInfoBinding)bind(component, view, R.layout.recyclerview_user_info);
  }
}
