/*
 * Declares the binding type for R.layout.recyclerview_secondary_button. It holds the
 * SecondaryButtonCell as btnNext and the current SecondaryButtonCellViewModel. A concrete subclass
 * supplies setViewModel and the rebinding work. The static inflate and bind methods either build
 * the layout or attach to an existing view. The short forms fill in DataBindingUtil's default
 * component and delegate to the deprecated overloads that take the component explicitly.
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
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel;

public abstract class RecyclerviewSecondaryButtonBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor, so it keeps the cell found when the binding was
     * built for the binding's whole life.
     */
    @NonNull
    public final com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell btnNext;
    /**
     * Only setViewModel in the subclass writes this field. getViewModel returns null until a view
     * model is set.
     */
    @Bindable
    protected SecondaryButtonCellViewModel mViewModel;

    protected RecyclerviewSecondaryButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell btnNext
        ) {
        // _localFieldCount sizes the base class's table of observed fields. The subclass shown
        // passes 0 because it watches no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
    }
    public abstract void setViewModel(@Nullable SecondaryButtonCellViewModel viewModel);
    @Nullable
    public SecondaryButtonCellViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RecyclerviewSecondaryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSecondaryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on inflateInternal building the binding that belongs to this layout id.
        // root and attachToRoot keep their usual LayoutInflater meaning.
        return (RecyclerviewSecondaryButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_secondary_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecyclerviewSecondaryButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSecondaryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and never attaches, so the caller must add getRoot() to a container
        // itself.
        return (RecyclerviewSecondaryButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_secondary_button, null, false, bindingComponent);
    }
    public static RecyclerviewSecondaryButtonBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewSecondaryButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes view is the root of this layout, so that the binding found or created
        // for it is of this type.
        return (RecyclerviewSecondaryButtonBinding)bind(bindingComponent, view, R.layout.recyclerview_secondary_button);
    }
}
