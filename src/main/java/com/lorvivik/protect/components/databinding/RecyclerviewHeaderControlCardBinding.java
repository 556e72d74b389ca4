/*
 * Binds the header-control card layout to a HeaderControlCardViewModel. It holds the card view
 * from that layout, keeps the current model in a bindable field, and offers static factories that
 * either inflate the layout or wrap a view already inflated from it. Every factory passes
 * R.layout.recyclerview_header_control_card to ViewDataBinding, and the subclass it returns
 * decides how setViewModel reaches the card.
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
import com.lorvivik.protect.components.card.headercontrol.HeaderControlCard;
import com.lorvivik.protect.components.card.headercontrol.HeaderControlCardViewModel;

public abstract class RecyclerviewHeaderControlCardBinding extends ViewDataBinding {
  @NonNull
  public final HeaderControlCard headerControlCard;

  @Bindable
  protected HeaderControlCardViewModel mViewModel;

  protected RecyclerviewHeaderControlCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HeaderControlCard headerControlCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerControlCard = headerControlCard;
  }

  public abstract void setViewModel(@Nullable HeaderControlCardViewModel viewModel);

  @Nullable
  public HeaderControlCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewHeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default binding component and defers to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewHeaderControlCardBinding>inflateInternal(inflater, R.layout.recyclerview_header_control_card, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewHeaderControlCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHeaderControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached, so the caller has
    // to add getRoot() to a parent itself.
    return ViewDataBinding.<RecyclerviewHeaderControlCardBinding>inflateInternal(inflater, R.layout.recyclerview_header_control_card, null, false, component);
  }

  public static RecyclerviewHeaderControlCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewHeaderControlCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from this layout, then narrows the
    // result to this type.
    return (RecyclerviewHeaderControlCardBinding)bind(component, view, R.layout.recyclerview_header_control_card);
  }
}
