/*
 * Declares typed handles for the legal documents switch cell's barrier, root layout, link text and
 * switch, with static factories for R.layout.legal_docs_switch_cell. A subclass supplies the views
 * through the protected constructor. Callers inflate a new tree or wrap an existing one with bind.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated variants, which hand the layout id to the framework.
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

public abstract class LegalDocsSwitchCellBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout legalDocsSwitchCell;
    @NonNull
    public final android.widget.TextView tscLink;
    @NonNull
    public final com.lorvivik.protect.components.common.QuietSwitchCompat tscSwitchRight;

    /**
     * legalDocsSwitchCell receives the layout's root view, so the root is reachable as a public
     * field. All four fields are final and set only here.
     */
    protected LegalDocsSwitchCellBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, androidx.constraintlayout.widget.Barrier barrier,
        androidx.constraintlayout.widget.ConstraintLayout legalDocsSwitchCell,
        android.widget.TextView tscLink,
        com.lorvivik.protect.components.common.QuietSwitchCompat tscSwitchRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.legalDocsSwitchCell = legalDocsSwitchCell;
        this.tscLink = tscLink;
        this.tscSwitchRight = tscSwitchRight;
    }

    @NonNull
    public static LegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the new tree to root. With false, root is used only to build
        // layout parameters.
        return ViewDataBinding.<LegalDocsSwitchCellBinding>inflateInternal(inflater, R.layout.legal_docs_switch_cell, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LegalDocsSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent: the tree is returned detached, and its root's layout_ attributes wait for a
        // container to turn them into parameters.
        return ViewDataBinding.<LegalDocsSwitchCellBinding>inflateInternal(inflater, R.layout.legal_docs_switch_cell, null, false, bindingComponent);
    }
    @NonNull
    public static LegalDocsSwitchCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LegalDocsSwitchCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated legal_docs_switch_cell layout; the
        // result is cast to this type.
        return (LegalDocsSwitchCellBinding)bind(bindingComponent, view, R.layout.legal_docs_switch_cell);
    }
}
