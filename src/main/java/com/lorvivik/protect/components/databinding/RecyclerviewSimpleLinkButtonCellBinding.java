/*
 * Declares the binding type for R.layout.recyclerview_simple_link_button_cell. It exposes the
 * SimpleLinkButtonCell view as simpleTextCell and keeps the SimpleLinkButtonCellViewModel in a
 * @Bindable field. A concrete subclass must implement setViewModel and push the model into the
 * cell. The inflate and bind methods build or attach to the layout; the undeprecated forms pass
 * DataBindingUtil's default component to the deprecated overloads.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.simplelinkbuttoncell.SimpleLinkButtonCellViewModel;

public abstract class RecyclerviewSimpleLinkButtonCellBinding extends ViewDataBinding {
    /**
     * Final and assigned once from the constructor argument, so it keeps pointing at the cell
     * mapped when the binding was made.
     */
    @NonNull
    public final com.lorvivik.protect.components.cell.simplelinkbuttoncell.SimpleLinkButtonCell simpleTextCell;
    /**
     * Protected so the subclass's setViewModel can write it directly. getViewModel returns null
     * until a model is set.
     */
    @Bindable
    protected SimpleLinkButtonCellViewModel mViewModel;

    protected RecyclerviewSimpleLinkButtonCellBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lorvivik.protect.components.cell.simplelinkbuttoncell.SimpleLinkButtonCell simpleTextCell
        ) {
        // _localFieldCount tells the base class how many observable fields the subclass will
        // register. The cell reference is stored after super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.simpleTextCell = simpleTextCell;
    }
    public abstract void setViewModel(@Nullable SimpleLinkButtonCellViewModel viewModel);
    @Nullable
    public SimpleLinkButtonCellViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RecyclerviewSimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil. root and attachToRoot keep their
        // LayoutInflater meaning, so true adds the new view to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates this layout id and returns its binding; the cast assumes the id
        // maps to this type.
        return (RecyclerviewSimpleLinkButtonCellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_simple_link_button_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecyclerviewSimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSimpleLinkButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent and no attaching, so parent layout params are not applied and the caller must
        // place getRoot().
        return (RecyclerviewSimpleLinkButtonCellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_simple_link_button_cell, null, false, bindingComponent);
    }
    public static RecyclerviewSimpleLinkButtonCellBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewSimpleLinkButtonCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of this layout; the cast fails if the binding found for it is
        // of another type.
        return (RecyclerviewSimpleLinkButtonCellBinding)bind(bindingComponent, view, R.layout.recyclerview_simple_link_button_cell);
    }
}
