/*
 * Declares typed handles for the icon, title, subtitle, loading and switch views of the switch
 * card, plus the static ways to get a binding for R.layout.icon_title_switch_card. A subclass
 * hands the views to the protected constructor. Callers either inflate a new tree through the
 * framework or wrap a tree that is already inflated with bind. Every overload without a component
 * argument forwards to its deprecated twin with DataBindingUtil.getDefaultComponent().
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

public abstract class IconTitleSwitchCardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final com.lorvivik.protect.components.common.TintableImageView itscdIconLeft;
    @NonNull
    public final com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell itscdLoading;
    @NonNull
    public final android.widget.TextView itscdSubtitle;
    @NonNull
    public final com.lorvivik.protect.components.common.QuietSwitchCompat itscdSwitchRight;
    @NonNull
    public final android.widget.TextView itscdTitle;

    /**
     * The fields are final and set only here, so a binding keeps the same view objects for its
     * whole life. _localFieldCount tells the parent how many observable fields it must track.
     */
    protected IconTitleSwitchCardBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, androidx.constraintlayout.widget.Barrier barrier,
        com.lorvivik.protect.components.common.TintableImageView itscdIconLeft,
        com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell itscdLoading,
        android.widget.TextView itscdSubtitle,
        com.lorvivik.protect.components.common.QuietSwitchCompat itscdSwitchRight,
        android.widget.TextView itscdTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.itscdIconLeft = itscdIconLeft;
        this.itscdLoading = itscdLoading;
        this.itscdSubtitle = itscdSubtitle;
        this.itscdSwitchRight = itscdSwitchRight;
        this.itscdTitle = itscdTitle;
    }

    @NonNull
    public static IconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, root only supplies layout parameters for
        // the new tree. With attachToRoot true, the tree is also added to root.
        return ViewDataBinding.<IconTitleSwitchCardBinding>inflateInternal(inflater, R.layout.icon_title_switch_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static IconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IconTitleSwitchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and attachToRoot false leave the tree detached. The layout root's own
        // layout_ attributes then have no parent to become layout parameters until the caller adds
        // the view somewhere.
        return ViewDataBinding.<IconTitleSwitchCardBinding>inflateInternal(inflater, R.layout.icon_title_switch_card, null, false, bindingComponent);
    }
    @NonNull
    public static IconTitleSwitchCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IconTitleSwitchCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated icon_title_switch_card layout. The
        // framework's result is cast to this type.
        return (IconTitleSwitchCardBinding)bind(bindingComponent, view, R.layout.icon_title_switch_card);
    }
}
