/*
 * Gives typed access to the recyclerview_legal_docs_switch_cell layout through a final handle on
 * its LegalDocsSwitchCell and a bindable view model slot, which the Impl subclass in this package
 * fills through setViewModel. The static factories either inflate the layout or attach to a view
 * that is already inflated. All of them end in the library's inflateInternal or bind with this
 * layout's resource id, and they use the default binding component unless one is passed.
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
import com.lorvivik.protect.components.cell.titleswitch.LegalDocsSwitchCell;
import com.lorvivik.protect.components.cell.titleswitch.LegalDocsSwitchCellViewModel;

/**
 * Binding for recyclerview_legal_docs_switch_cell. Its single bound view is exposed as legalDocsSwitchCell.
 */
public abstract class RecyclerviewLegalDocsSwitchCellBinding extends ViewDataBinding {
  @NonNull
  public final LegalDocsSwitchCell legalDocsSwitchCell;

  @Bindable
  protected LegalDocsSwitchCellViewModel mViewModel;

  protected RecyclerviewLegalDocsSwitchCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LegalDocsSwitchCell legalDocsSwitchCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legalDocsSwitchCell = legalDocsSwitchCell;
  }

  public abstract void setViewModel(@Nullable LegalDocsSwitchCellViewModel viewModel);

  @Nullable
  public LegalDocsSwitchCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewLegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewLegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewLegalDocsSwitchCellBinding>inflateInternal(inflater, R.layout.recyclerview_legal_docs_switch_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewLegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout parameters declared on the layout's root are not resolved
    // against a parent and the view is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewLegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewLegalDocsSwitchCellBinding>inflateInternal(inflater, R.layout.recyclerview_legal_docs_switch_cell, null, false, component);
  }

  public static RecyclerviewLegalDocsSwitchCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewLegalDocsSwitchCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecyclerviewLegalDocsSwitchCellBinding)bind(component, view, R.layout.recyclerview_legal_docs_switch_cell);
  }
}
