/*
 * Exposes the three views of the two_buttons_row_cell layout: a start AppCompatButton, a Space and
 * an end PrimaryButtonCell. It also offers static entry points to inflate the layout or bind an
 * existing view. The overloads without a component look up DataBindingUtil's default component and
 * call the deprecated ones. Those give the layout id to ViewDataBinding, which constructs
 * TwoButtonsRowCellBindingImpl.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell;

public abstract class TwoButtonsRowCellBinding extends ViewDataBinding {
    @NonNull
    public final PrimaryButtonCell endButton;
    @NonNull
    public final Space spacer;
    @NonNull
    public final AppCompatButton startButton;

    /**
     * The subclass must pass the views in this order: endButton, spacer, startButton.
     */
    protected TwoButtonsRowCellBinding(Object _bindingComponent, View _root, int _localFieldCount, PrimaryButtonCell endButton, Space spacer, AppCompatButton startButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endButton = endButton;
        this.spacer = spacer;
        this.startButton = startButton;
    }

    @NonNull
    public static TwoButtonsRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TwoButtonsRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only supplies layout params and the caller adds the
        // view.
        return (TwoButtonsRowCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.two_buttons_row_cell, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TwoButtonsRowCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TwoButtonsRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The view is inflated without a parent, so the caller must attach it.
        return (TwoButtonsRowCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.two_buttons_row_cell, null, false, bindingComponent);
    }

    @NonNull
    public static TwoButtonsRowCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TwoButtonsRowCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from two_buttons_row_cell.
        return (TwoButtonsRowCellBinding) bind(bindingComponent, view, R.layout.two_buttons_row_cell);
    }
}
