/*
 * Binds the highlighted-text cell layout to a HighlightedTextCellViewModel. It holds the cell view
 * taken from that layout, keeps the current model in a bindable field, and provides static
 * factories that inflate R.layout.recyclerview_highlighted_text_cell or attach to a view already
 * inflated from it. Every path goes through ViewDataBinding, and the concrete subclass returned
 * decides when the model is passed on to the cell.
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
import com.lorvivik.protect.components.cell.highlightedText.HighlightedTextCell;
import com.lorvivik.protect.components.cell.highlightedText.HighlightedTextCellViewModel;

public abstract class RecyclerviewHighlightedTextCellBinding extends ViewDataBinding {
  @NonNull
  public final HighlightedTextCell highlightedTextCell;

  @Bindable
  protected HighlightedTextCellViewModel mViewModel;

  protected RecyclerviewHighlightedTextCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HighlightedTextCell highlightedTextCell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.highlightedTextCell = highlightedTextCell;
  }

  /**
   * Left abstract so the subclass can flag the change and queue a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable HighlightedTextCellViewModel viewModel);

  @Nullable
  public HighlightedTextCellViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RecyclerviewHighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, then calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerviewHighlightedTextCellBinding>inflateInternal(inflater, R.layout.recyclerview_highlighted_text_cell, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerviewHighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerviewHighlightedTextCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the view comes back detached and the caller adds
    // getRoot() to a parent.
    return ViewDataBinding.<RecyclerviewHighlightedTextCellBinding>inflateInternal(inflater, R.layout.recyclerview_highlighted_text_cell, null, false, component);
  }

  public static RecyclerviewHighlightedTextCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerviewHighlightedTextCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds or creates the binding for a view inflated from this layout and narrows it to this
    // type.
    return (RecyclerviewHighlightedTextCellBinding)bind(component, view, R.layout.recyclerview_highlighted_text_cell);
  }
}
