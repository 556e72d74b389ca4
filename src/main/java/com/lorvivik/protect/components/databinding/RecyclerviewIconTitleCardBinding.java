/*
 * Binds the icon-title card layout to an IconTitleCardViewModel. It keeps the card view from the
 * layout and the current model in a bindable field, and offers static factories that inflate
 * R.layout.recyclerview_icon_title_card or wrap a view already inflated from it. The factories go
 * through ViewDataBinding, and the subclass they return handles passing the model on to the card.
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
import com.lorvivik.protect.components.card.icontitle.IconTitleCard;
import com.lorvivik.protect.components.card.icontitle.IconTitleCardViewModel;

public abstract class RecyclerviewIconTitleCardBinding extends ViewDataBinding {
  @NonNull
  public final IconTitleCard iconTitleCard;

  @Bindable
  protected IconTitleCardViewModel mViewModel;

  protected RecyclerviewIconTitleCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IconTitleCard iconTitleCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconTitleCard = iconTitleCard;
  }

  /**
   * Abstract so the subclass can mark its dirty bit and request a rebind; a null model is
   * accepted.
   */
  public abstract void setViewModel(@Nullable IconTitleCardViewModel viewModel);

  @Nullable
  public IconTitleCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewIconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewIconTitleCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_card, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewIconTitleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewIconTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller must put getRoot() into a
    // parent.
    return ViewDataBinding.<RecyclerviewIconTitleCardBinding>inflateInternal(inflater, R.layout.recyclerview_icon_title_card, null, false, component);
  }

  public static RecyclerviewIconTitleCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewIconTitleCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from this layout, cast to this type.
    return (RecyclerviewIconTitleCardBinding)bind(component, view, R.layout.recyclerview_icon_title_card);
  }
}
