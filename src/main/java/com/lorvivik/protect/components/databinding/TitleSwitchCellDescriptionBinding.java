/*
 * Exposes two views of the title_switch_cell_description layout: a TitleSwitchCell and a
 * description TextView. It also provides static ways to inflate the layout or bind to an existing
 * view. Overloads without a component fetch DataBindingUtil's default component, then call the
 * deprecated overloads. Those pass the layout id to ViewDataBinding, which builds
 * TitleSwitchCellDescriptionBindingImpl from the tree.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCell;

public abstract class TitleSwitchCellDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final TitleSwitchCell tsc;
    @NonNull
    public final TextView tscdDescription;

    /**
     * The order of tsc then tscdDescription must match what the subclass passes.
     */
    protected TitleSwitchCellDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleSwitchCell tsc, TextView tscdDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tsc = tsc;
        this.tscdDescription = tscdDescription;
    }

    @NonNull
    public static TitleSwitchCellDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or only takes its layout
        // params.
        return (TitleSwitchCellDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_switch_cell_description, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleSwitchCellDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The view is inflated with no parent, so it is returned detached.
        return (TitleSwitchCellDescriptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_switch_cell_description, null, false, bindingComponent);
    }

    @NonNull
    public static TitleSwitchCellDescriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellDescriptionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from title_switch_cell_description for the cast to hold.
        return (TitleSwitchCellDescriptionBinding) bind(bindingComponent, view, R.layout.title_switch_cell_description);
    }
}
