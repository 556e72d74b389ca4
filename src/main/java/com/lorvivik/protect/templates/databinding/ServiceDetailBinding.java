/*
 * Declares the typed view holder for the service_detail layout: eight final fields reference its
 * id-bearing views, and static factories either inflate R.layout.service_detail or attach to a
 * view already inflated from it. Each factory ends in ViewDataBinding.inflateInternal or the
 * inherited bind. The library then creates the concrete subclass, which resolves the views and
 * hands them to the protected constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivik.protect.templates.R;

public abstract class ServiceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  /**
   * This field is the ConstraintLayout with id root, not the binding's outermost view; the
   * subclass reads that outermost view from slot 0 as a ScrollView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout serviceDetailButtons;

  @NonNull
  public final AppCompatButton serviceDetailPrimaryBtn;

  @NonNull
  public final FrameLayout serviceDetailPrimaryBtnContainer;

  /**
   * This loader is a second ProgressBar, separate from progress; the subclass reads it from slot 8
   * and reads progress from slot 3.
   */
  @NonNull
  public final ProgressBar serviceDetailPrimaryBtnLoader;

  @NonNull
  public final RecyclerView serviceDetailRecyclerView;

  @NonNull
  public final AppCompatButton serviceDetailSecondaryBtn;

  protected ServiceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress, ConstraintLayout root, LinearLayout serviceDetailButtons,
      AppCompatButton serviceDetailPrimaryBtn, FrameLayout serviceDetailPrimaryBtnContainer,
      ProgressBar serviceDetailPrimaryBtnLoader, RecyclerView serviceDetailRecyclerView,
      AppCompatButton serviceDetailSecondaryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.root = root;
    this.serviceDetailButtons = serviceDetailButtons;
    this.serviceDetailPrimaryBtn = serviceDetailPrimaryBtn;
    this.serviceDetailPrimaryBtnContainer = serviceDetailPrimaryBtnContainer;
    this.serviceDetailPrimaryBtnLoader = serviceDetailPrimaryBtnLoader;
    this.serviceDetailRecyclerView = serviceDetailRecyclerView;
    this.serviceDetailSecondaryBtn = serviceDetailSecondaryBtn;
  }

  @NonNull
  public static ServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates service_detail and returns the binding the library created for its
    // outer view. With attachToRoot true, that view is added to root.
    return ViewDataBinding.<ServiceDetailBinding>inflateInternal(inflater, R.layout.service_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the outer view's layout_ attributes are not applied, so the caller supplies
    // layout params when adding the view.
    return ViewDataBinding.<ServiceDetailBinding>inflateInternal(inflater, R.layout.service_detail, null, false, component);
  }

  public static ServiceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServiceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding class by the layout id, so the view must come from service_detail
    // for the cast to hold.
    return (ServiceDetailBinding)bind(component, view, R.layout.service_detail);
  }
}
