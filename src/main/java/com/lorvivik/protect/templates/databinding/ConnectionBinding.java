/*
 * Declares the typed view fields for the connection layout, which are two Lottie animation views
 * and a text view, along with the static entry points that create or attach such a binding. Every
 * inflate and bind variant ends in the library's inflateInternal or bind with R.layout.connection.
 * The concrete instance therefore comes from the library's layout-to-binding lookup, not from a
 * constructor call here.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvivik.protect.templates.R;

public abstract class ConnectionBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final TextView connectionText;

  /**
   * Only subclasses call this, passing views already found in the inflated tree. The fields are
   * final and are set once here.
   */
  protected ConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, LottieAnimationView animationView2, TextView connectionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.connectionText = connectionText;
  }

  @NonNull
  public static ConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ConnectionBinding)ViewDataBinding.<ConnectionBinding>inflateInternal(inflater, R.layout.connection, root, attachToRoot, component);
  }

  @NonNull
  public static ConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a container.
    return (ConnectionBinding)ViewDataBinding.<ConnectionBinding>inflateInternal(inflater, R.layout.connection, null, false, component);
  }

  public static ConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout. The cast holds only if the library
    // returns the binding type matching R.layout.connection.
    return (ConnectionBinding)bind(component, view, R.layout.connection);
  }
}
