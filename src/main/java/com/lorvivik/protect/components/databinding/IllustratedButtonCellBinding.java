/*
 * Exposes the illustrated button cell's root layout, image and title as typed public fields, with
 * static factories for R.layout.illustrated_button_cell. The inflate overloads build a fresh view
 * tree, and bind wraps one that is already inflated. Overloads without a component argument fill
 * in DataBindingUtil.getDefaultComponent() and forward to the deprecated variants, which pass the
 * layout id to the framework.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public abstract class IllustratedButtonCellBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tcCell;
    @NonNull
    public final android.widget.ImageView tcIllustration;
    @NonNull
    public final android.widget.TextView tcTitle;

    /**
     * tcCell receives the layout's root view, passed in like the children, so callers reach the
     * root directly through it.
     */
    protected IllustratedButtonCellBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout tcCell,
        android.widget.ImageView tcIllustration,
        android.widget.TextView tcTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tcCell = tcCell;
        this.tcIllustration = tcIllustration;
        this.tcTitle = tcTitle;
    }

    @NonNull
    public static IllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the new tree is added to root. With false, root only supplies
        // layout parameters.
        return ViewDataBinding.<IllustratedButtonCellBinding>inflateInternal(inflater, R.layout.illustrated_button_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IllustratedButtonCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the tree comes back detached and its root's layout_ attributes
        // are not turned into layout parameters.
        return ViewDataBinding.<IllustratedButtonCellBinding>inflateInternal(inflater, R.layout.illustrated_button_cell, null, false, bindingComponent);
    }
    @NonNull
    public static IllustratedButtonCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IllustratedButtonCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated illustrated_button_cell layout; the
        // result is cast to this type.
        return (IllustratedButtonCellBinding)bind(bindingComponent, view, R.layout.illustrated_button_cell);
    }
}
