/*
 * Declares the typed view holder for the scenario_on_boarding layout: eleven final fields
 * reference the layout's id-bearing views, and static factories either inflate that layout or
 * attach to a view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal
 * or the inherited bind with R.layout.scenario_on_boarding. The data binding library then builds
 * the concrete subclass, which pulls each view out of its bindings array and passes it to the
 * protected constructor. The public overloads without a component substitute
 * DataBindingUtil.getDefaultComponent(), which is null unless one was registered.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell;
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCell;
import com.lorvivik.protect.components.cell.titlecontent.TitleContentBoldInformationCell;
import com.lorvivik.protect.components.toolbar.Toolbar;
import com.lorvivik.protect.templates.R;

public abstract class ScenarioOnBoardingBinding extends ViewDataBinding {
  @NonNull
  public final SimpleTextCell bottomDescriptionTextContentCell;

  @NonNull
  public final AppBarLayout flexibleHeaderAppbar;

  @NonNull
  public final CollapsingToolbarLayout flexibleHeaderCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout flexibleHeaderCoordinatorLayout;

  @NonNull
  public final LinearLayout flexibleHeaderScrollContent;

  @NonNull
  public final NestedScrollView flexibleHeaderScrollView;

  @NonNull
  public final AppCompatImageView illustration;

  @NonNull
  public final Toolbar illustrationContentToolbar;

  @NonNull
  public final PrimaryButtonCell primaryButtonCell;

  @NonNull
  public final SecondaryButtonCell secondaryButtonCell;

  @NonNull
  public final TitleContentBoldInformationCell titleContentBoldInformationCell;

  protected ScenarioOnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleTextCell bottomDescriptionTextContentCell, AppBarLayout flexibleHeaderAppbar,
      CollapsingToolbarLayout flexibleHeaderCollapsingToolbar,
      CoordinatorLayout flexibleHeaderCoordinatorLayout, LinearLayout flexibleHeaderScrollContent,
      NestedScrollView flexibleHeaderScrollView, AppCompatImageView illustration,
      Toolbar illustrationContentToolbar, PrimaryButtonCell primaryButtonCell,
      SecondaryButtonCell secondaryButtonCell,
      TitleContentBoldInformationCell titleContentBoldInformationCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDescriptionTextContentCell = bottomDescriptionTextContentCell;
    this.flexibleHeaderAppbar = flexibleHeaderAppbar;
    this.flexibleHeaderCollapsingToolbar = flexibleHeaderCollapsingToolbar;
    this.flexibleHeaderCoordinatorLayout = flexibleHeaderCoordinatorLayout;
    this.flexibleHeaderScrollContent = flexibleHeaderScrollContent;
    this.flexibleHeaderScrollView = flexibleHeaderScrollView;
    this.illustration = illustration;
    this.illustrationContentToolbar = illustrationContentToolbar;
    this.primaryButtonCell = primaryButtonCell;
    this.secondaryButtonCell = secondaryButtonCell;
    this.titleContentBoldInformationCell = titleContentBoldInformationCell;
  }

  @NonNull
  public static ScenarioOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. With false, root is used only to
    // build the layout params of the layout's outer view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScenarioOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.scenario_on_boarding through DataBindingUtil, which
    // creates the binding for the inflated view, and casts the result to this type.
    return ViewDataBinding.<ScenarioOnBoardingBinding>inflateInternal(inflater, R.layout.scenario_on_boarding, root, attachToRoot, component);
  }

  @NonNull
  public static ScenarioOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScenarioOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the outer view's layout_ attributes have nothing to
    // resolve against, so the caller must set layout params when adding the view.
    return ViewDataBinding.<ScenarioOnBoardingBinding>inflateInternal(inflater, R.layout.scenario_on_boarding, null, false, component);
  }

  public static ScenarioOnBoardingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from scenario_on_boarding. The library chooses the binding
    // class by layout id, so a view from any other layout does not yield this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScenarioOnBoardingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScenarioOnBoardingBinding)bind(component, view, R.layout.scenario_on_boarding);
  }
}
