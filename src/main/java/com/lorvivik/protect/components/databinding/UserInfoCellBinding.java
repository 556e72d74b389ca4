/*
 * Exposes twelve views of the user_info_cell layout as public final fields, including the root
 * ConstraintLayout userInfoCell and a nested userNameLayout. UserInfoCellBindingImpl fills all of
 * them from the inflated tree. Static inflate and bind overloads create or attach the binding. The
 * overloads without a component fetch DataBindingUtil's default component and delegate to the
 * deprecated ones. Those hand R.layout.user_info_cell to ViewDataBinding.
 */
package com.lorvivik.protect.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCell;
import com.lorvivik.protect.components.common.TintableImageView;

public abstract class UserInfoCellBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView iconUser;
    @NonNull
    public final TintableImageView itcChevron;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final Space space;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textProfile;
    @NonNull
    public final ImageView thirdIcon;
    /**
     * Held as one TitleSwitchCell view; its inner views have no fields here.
     */
    @NonNull
    public final TitleSwitchCell tscSwitchEnd;
    /**
     * Filled from slot 0, which mapBindings reserves for the layout's root. The root is therefore
     * reachable through this field, unlike the other cell bindings shown, which keep it private.
     */
    @NonNull
    public final ConstraintLayout userInfoCell;
    @NonNull
    public final ConstraintLayout userNameLayout;

    /**
     * Parameters follow the alphabetical field order, from barrier to userNameLayout. The subclass
     * must pass its slots in that same order or the casts fail.
     */
    protected UserInfoCellBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ImageView firstIcon, ImageView iconUser, TintableImageView itcChevron, ImageView secondIcon, Space space, TextView textName, TextView textProfile, ImageView thirdIcon, TitleSwitchCell tscSwitchEnd, ConstraintLayout userInfoCell, ConstraintLayout userNameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.firstIcon = firstIcon;
        this.iconUser = iconUser;
        this.itcChevron = itcChevron;
        this.secondIcon = secondIcon;
        this.space = space;
        this.textName = textName;
        this.textProfile = textProfile;
        this.thirdIcon = thirdIcon;
        this.tscSwitchEnd = tscSwitchEnd;
        this.userInfoCell = userInfoCell;
        this.userNameLayout = userNameLayout;
    }

    @NonNull
    public static UserInfoCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserInfoCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot chooses between adding the view to root and only taking root's layout
        // params.
        return (UserInfoCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_info_cell, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static UserInfoCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserInfoCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned view is detached.
        return (UserInfoCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_info_cell, null, false, bindingComponent);
    }

    @NonNull
    public static UserInfoCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserInfoCellBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for a view inflated from user_info_cell.
        return (UserInfoCellBinding) bind(bindingComponent, view, R.layout.user_info_cell);
    }
}
