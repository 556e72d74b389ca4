/*
 * Typed access to the one ViewPager of illustration_content_pager. An instance comes from inflate,
 * which builds the layout, or from bind, which wraps a root view already built from it.
 * ViewDataBinding maps the layout id to IllustrationContentPagerBindingImpl, which locates the
 * pager and passes it to the constructor.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.lorvivik.protect.templates.R;

/**
 * Exposes the views of illustration_content_pager as fields; the constructor fixes their order.
 */
public abstract class IllustrationContentPagerBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the pager already located; the concrete binding passes 0 observed fields.
   */
  protected IllustrationContentPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  @NonNull
  public static IllustrationContentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot false, the caller attaches the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated because it takes an explicit component; the three-argument overload
    // supplies the default one.
    return ViewDataBinding.<IllustrationContentPagerBinding>inflateInternal(inflater, R.layout.illustration_content_pager, root, attachToRoot, component);
  }

  @NonNull
  public static IllustrationContentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IllustrationContentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout parameters are applied to the root.
    return ViewDataBinding.<IllustrationContentPagerBinding>inflateInternal(inflater, R.layout.illustration_content_pager, null, false, component);
  }

  public static IllustrationContentPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IllustrationContentPagerBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an illustration_content_pager layout, since the lookup uses that layout
    // id.
    return (IllustrationContentPagerBinding)bind(component, view, R.layout.illustration_content_pager);
  }
}
