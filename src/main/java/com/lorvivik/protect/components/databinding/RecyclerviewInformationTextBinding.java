/*
 * Abstract data-binding base for the information-text list row. It holds the inflated TextView and
 * the last InformationTextViewModel it was given, while the generated subclass implements
 * setViewModel and turns the model's value into text. The inflate and bind overloads all end in
 * ViewDataBinding's inflateInternal or bind with this row's layout id. The short forms supply
 * DataBindingUtil's default component.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.recyclerviewadapter.InformationTextViewModel;

/**
 * Binding for recyclerview_information_text. Its single bound view is exposed as informationText.
 */
public abstract class RecyclerviewInformationTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView informationText;

  /**
   * Only the subclass's setViewModel writes this; getViewModel returns null before the first call.
   */
  @Bindable
  protected InformationTextViewModel mViewModel;

  /**
   * The subclass passes its number of watched observables here; the TextView reference is final.
   */
  protected RecyclerviewInformationTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView informationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationText = informationText;
  }

  public abstract void setViewModel(@Nullable InformationTextViewModel viewModel);

  @Nullable
  public InformationTextViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewInformationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewInformationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewInformationTextBinding>inflateInternal(inflater, R.layout.recyclerview_information_text, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewInformationTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewInformationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, the row receives no container layout parameters and is not
    // attached.
    return ViewDataBinding.<RecyclerviewInformationTextBinding>inflateInternal(inflater, R.layout.recyclerview_information_text, null, false, component);
  }

  public static RecyclerviewInformationTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewInformationTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the generated binding for an already inflated view using this layout id.
    return (RecyclerviewInformationTextBinding)bind(component, view, R.layout.recyclerview_information_text);
  }
}
