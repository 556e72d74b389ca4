/*
 * Declares typed handles for the passcode cell's root layout and its six TextViews pcc1 to pcc6,
 * plus static factories for R.layout.passcode_cell. A subclass supplies the views through the
 * protected constructor. Callers either inflate a new tree or wrap an inflated one with bind. Each
 * overload without a component argument forwards to its deprecated twin using
 * DataBindingUtil.getDefaultComponent().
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

public abstract class PasscodeCellBinding extends ViewDataBinding {

    /**
     * Holds the layout root, exposed so callers can act on the whole cell.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout passcodeCell;
    /**
     * pcc1 to pcc6 are separate final fields rather than an array. Code that handles them in
     * sequence must name each one.
     */
    @NonNull
    public final android.widget.TextView pcc1;
    @NonNull
    public final android.widget.TextView pcc2;
    @NonNull
    public final android.widget.TextView pcc3;
    @NonNull
    public final android.widget.TextView pcc4;
    @NonNull
    public final android.widget.TextView pcc5;
    @NonNull
    public final android.widget.TextView pcc6;

    /**
     * Seven views arrive in a fixed order: the root first, then pcc1 through pcc6. Each is stored
     * once in a final field.
     */
    protected PasscodeCellBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout passcodeCell,
        android.widget.TextView pcc1, android.widget.TextView pcc2, android.widget.TextView pcc3,
        android.widget.TextView pcc4, android.widget.TextView pcc5, android.widget.TextView pcc6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passcodeCell = passcodeCell;
        this.pcc1 = pcc1;
        this.pcc2 = pcc2;
        this.pcc3 = pcc3;
        this.pcc4 = pcc4;
        this.pcc5 = pcc5;
        this.pcc6 = pcc6;
    }

    @NonNull
    public static PasscodeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PasscodeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, root only supplies layout parameters. With
        // true, the tree is also attached to root.
        return ViewDataBinding.<PasscodeCellBinding>inflateInternal(inflater, R.layout.passcode_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PasscodeCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PasscodeCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passing no parent returns a detached tree whose root's layout_ attributes are not
        // applied until it is added to a container.
        return ViewDataBinding.<PasscodeCellBinding>inflateInternal(inflater, R.layout.passcode_cell, null, false, bindingComponent);
    }
    @NonNull
    public static PasscodeCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PasscodeCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated passcode_cell layout. The framework's
        // result is cast to this type.
        return (PasscodeCellBinding)bind(bindingComponent, view, R.layout.passcode_cell);
    }
}
