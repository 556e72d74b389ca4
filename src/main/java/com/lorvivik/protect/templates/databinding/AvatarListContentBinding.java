/*
 * Typed access to the avatar_list_content layout, whose bound views are a RecyclerView, a
 * LinearLayout content container and a title/content cell. Every inflate overload ends in
 * inflateInternal with that layout id, and bind wraps an already-inflated view. A subclass
 * supplies the three view references through the protected constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell;
import com.lorvivik.protect.templates.R;

public abstract class AvatarListContentBinding extends ViewDataBinding {
  /**
   * No adapter or layout manager is set in this class, so the caller supplies them before the list
   * can show items.
   */
  @NonNull
  public final RecyclerView flexibleHeaderRecyclerView;

  /**
   * In the subclass shown, this field receives the layout's root view rather than a child.
   */
  @NonNull
  public final LinearLayout flexibleHeaderScrollContent;

  @NonNull
  public final TitleContentCell titleContent;

  protected AvatarListContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView flexibleHeaderRecyclerView, LinearLayout flexibleHeaderScrollContent,
      TitleContentCell titleContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexibleHeaderRecyclerView = flexibleHeaderRecyclerView;
    this.flexibleHeaderScrollContent = flexibleHeaderScrollContent;
    this.titleContent = titleContent;
  }

  @NonNull
  public static AvatarListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates avatar_list_content, and with attachToRoot false, root is used only for layout
    // parameters.
    return ViewDataBinding.<AvatarListContentBinding>inflateInternal(inflater, R.layout.avatar_list_content, root, attachToRoot, component);
  }

  @NonNull
  public static AvatarListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root detached and without parent layout parameters.
    return ViewDataBinding.<AvatarListContentBinding>inflateInternal(inflater, R.layout.avatar_list_content, null, false, component);
  }

  public static AvatarListContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AvatarListContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from avatar_list_content.
    return (AvatarListContentBinding)bind(component, view, R.layout.avatar_list_content);
  }
}
