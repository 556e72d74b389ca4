/*
 * Binds the header image layout to a HeaderImageViewModel. It exposes the AppCompatImageView from
 * that layout, keeps the current model in a bindable field, and provides static factories that
 * inflate R.layout.recyclerview_header_image or wrap a view already inflated from it. Each factory
 * goes through ViewDataBinding, and the subclass returned handles how the model's icon reaches the
 * image.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.recyclerviewadapter.HeaderImageViewModel;

public abstract class RecyclerviewHeaderImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView simpleImage;

  @Bindable
  protected HeaderImageViewModel mViewModel;

  protected RecyclerviewHeaderImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView simpleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpleImage = simpleImage;
  }

  /**
   * Abstract so the subclass can mark its dirty bit and schedule a rebind; a null model is
   * accepted.
   */
  public abstract void setViewModel(@Nullable HeaderImageViewModel viewModel);

  @Nullable
  public HeaderImageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewHeaderImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHeaderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewHeaderImageBinding>inflateInternal(inflater, R.layout.recyclerview_header_image, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewHeaderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHeaderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a view
    // tree.
    return ViewDataBinding.<RecyclerviewHeaderImageBinding>inflateInternal(inflater, R.layout.recyclerview_header_image, null, false, component);
  }

  public static RecyclerviewHeaderImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewHeaderImageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that was inflated from this layout and casts the binding to this type.
    return (RecyclerviewHeaderImageBinding)bind(component, view, R.layout.recyclerview_header_image);
  }
}
