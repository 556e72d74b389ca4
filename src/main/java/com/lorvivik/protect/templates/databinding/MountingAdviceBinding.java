/*
 * Typed access to the RecyclerView of the mounting_advice layout. An instance comes from inflate,
 * which builds the layout, or from bind, which wraps a root view already built from it.
 * ViewDataBinding resolves the layout id to the concrete binding, which passes the located list
 * view to the constructor. The field is then fixed.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvivik.protect.templates.R;

/**
 * Binding for mounting_advice. Its single bound view is exposed as maRecyclerView.
 */
public abstract class MountingAdviceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView maRecyclerView;

  /**
   * Stores the list view passed by the concrete binding; _localFieldCount is the number of
   * observed fields.
   */
  protected MountingAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView maRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maRecyclerView = maRecyclerView;
  }

  @NonNull
  public static MountingAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is false, root gives only layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MountingAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated because it takes an explicit component; the three-argument overload
    // supplies the default one.
    return ViewDataBinding.<MountingAdviceBinding>inflateInternal(inflater, R.layout.mounting_advice, root, attachToRoot, component);
  }

  @NonNull
  public static MountingAdviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MountingAdviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root is detached and gets no parent layout parameters.
    return ViewDataBinding.<MountingAdviceBinding>inflateInternal(inflater, R.layout.mounting_advice, null, false, component);
  }

  public static MountingAdviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MountingAdviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of a mounting_advice layout, since the lookup uses that layout id.
    return (MountingAdviceBinding)bind(component, view, R.layout.mounting_advice);
  }
}
