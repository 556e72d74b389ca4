/*
 * Declares the binding type for R.layout.recyclerview_section_header_cell. It exposes the
 * SectionHeaderCell view as discoverAdviceCell and keeps the SectionHeaderCellViewModel in a
 * @Bindable field. The concrete subclass provides setViewModel and decides when the cell is
 * refreshed. The factory methods inflate that layout or bind an existing view, with the
 * undeprecated overloads using DataBindingUtil's default component.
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
import com.lorvivik.protect.components.cell.sectionheadercell.SectionHeaderCellViewModel;

public abstract class RecyclerviewSectionHeaderCellBinding extends ViewDataBinding {
    /**
     * Assigned once from the subclass constructor and never replaced, so callers can keep the
     * reference.
     */
    @NonNull
    public final com.lorvivik.protect.components.cell.sectionheadercell.SectionHeaderCell discoverAdviceCell;
    @Bindable
    protected SectionHeaderCellViewModel mViewModel;

    protected RecyclerviewSectionHeaderCellBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lorvivik.protect.components.cell.sectionheadercell.SectionHeaderCell discoverAdviceCell
        ) {
        // The base class receives the root and component first; the cell reference is stored only
        // after super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.discoverAdviceCell = discoverAdviceCell;
    }
    public abstract void setViewModel(@Nullable SectionHeaderCellViewModel viewModel);
    @Nullable
    public SectionHeaderCellViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RecyclerviewSectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to the four-argument form with the default component. attachToRoot true adds
        // the inflated view to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding. The cast assumes the layout
        // id resolves to this binding type.
        return (RecyclerviewSectionHeaderCellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_section_header_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecyclerviewSectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSectionHeaderCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and nothing is attached, so layout params from a parent are not
        // applied and the caller places the root view.
        return (RecyclerviewSectionHeaderCellBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_section_header_cell, null, false, bindingComponent);
    }
    public static RecyclerviewSectionHeaderCellBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewSectionHeaderCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects view to be this layout's root; a view from another layout would fail the cast.
        return (RecyclerviewSectionHeaderCellBinding)bind(bindingComponent, view, R.layout.recyclerview_section_header_cell);
    }
}
