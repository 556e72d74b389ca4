/*
 * Exposes the five views of the title_switch_cell layout as public final fields, filled by
 * TitleSwitchCellBindingImpl from the inflated tree. It also offers static ways to inflate the
 * layout or attach to a view already inflated from it. Each overload without a component argument
 * fetches DataBindingUtil's default component and delegates to the deprecated overload that takes
 * one. That overload hands the layout id to ViewDataBinding, which creates the binding.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.QuietSwitchCompat;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class TitleSwitchCellBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final TintableImageView itcIconLeft;
    @NonNull
    public final TextView tscSubtitle;
    @NonNull
    public final QuietSwitchCompat tscSwitchRight;
    @NonNull
    public final TextView tscTitle;

    /**
     * Views must arrive in this parameter order, which follows the field names. The subclass
     * reorders its slots to match. _localFieldCount tells the base class how many observable
     * fields to track.
     */
    protected TitleSwitchCellBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, TintableImageView itcIconLeft, TextView tscSubtitle, QuietSwitchCompat tscSwitchRight, TextView tscTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.itcIconLeft = itcIconLeft;
        this.tscSubtitle = tscSubtitle;
        this.tscSwitchRight = tscSwitchRight;
        this.tscTitle = tscTitle;
    }

    @NonNull
    public static TitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the caller must add the
        // returned view itself.
        return (TitleSwitchCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_switch_cell, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and no attach, so the view comes back detached and without parent
        // layout params.
        return (TitleSwitchCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.title_switch_cell, null, false, bindingComponent);
    }

    @NonNull
    public static TitleSwitchCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleSwitchCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects a view inflated from title_switch_cell; the cast holds only for that layout's
        // binding.
        return (TitleSwitchCellBinding) bind(bindingComponent, view, R.layout.title_switch_cell);
    }
}
