/*
 * Gives typed access to the flexible-header layout, which holds a recycler view, the LinearLayout
 * containing the content, and a title cell. It also provides inflate and bind helpers for
 * R.layout.flexible_header_content. The non-deprecated helpers pass DataBindingUtil's default
 * component to the deprecated ones, which call inflateInternal or the library bind with that
 * layout id. A subclass builds the instance and passes in the views.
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

public abstract class FlexibleHeaderContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView flexibleHeaderRecyclerView;

  /**
   * In the subclass this is the layout root itself, slot 0 of the mapped views, so it is also the
   * view getRoot returns.
   */
  @NonNull
  public final LinearLayout flexibleHeaderScrollContent;

  @NonNull
  public final TitleContentCell titleContent;

  /**
   * The arguments arrive in field-name order: the recycler view, then the root LinearLayout, then
   * the title cell.
   */
  protected FlexibleHeaderContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView flexibleHeaderRecyclerView, LinearLayout flexibleHeaderScrollContent,
      TitleContentCell titleContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexibleHeaderRecyclerView = flexibleHeaderRecyclerView;
    this.flexibleHeaderScrollContent = flexibleHeaderScrollContent;
    this.titleContent = titleContent;
  }

  @NonNull
  public static FlexibleHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FlexibleHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return (FlexibleHeaderContentBinding)ViewDataBinding.<FlexibleHeaderContentBinding>inflateInternal(inflater, R.layout.flexible_header_content, root, attachToRoot, component);
  }

  @NonNull
  public static FlexibleHeaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FlexibleHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so no parent layout params apply.
    return (FlexibleHeaderContentBinding)ViewDataBinding.<FlexibleHeaderContentBinding>inflateInternal(inflater, R.layout.flexible_header_content, null, false, component);
  }

  public static FlexibleHeaderContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlexibleHeaderContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of this layout.
    return (FlexibleHeaderContentBinding)bind(component, view, R.layout.flexible_header_content);
  }
}
