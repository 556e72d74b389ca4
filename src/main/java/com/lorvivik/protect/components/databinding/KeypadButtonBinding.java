/*
 * Gives typed access to the keypad button layout's text button and image button, and offers static
 * factories for R.layout.keypad_button. Subclasses pass both views to the protected constructor.
 * Callers inflate a new tree or wrap an existing one with bind. Each overload without a component
 * argument forwards to its deprecated twin using DataBindingUtil.getDefaultComponent().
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

public abstract class KeypadButtonBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton button;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton imageButton;

    /**
     * Both views are stored in final fields, so they stay fixed for the binding's life. The root
     * view is not among the parameters.
     */
    protected KeypadButtonBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, androidx.appcompat.widget.AppCompatButton button,
        androidx.appcompat.widget.AppCompatImageButton imageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageButton = imageButton;
    }

    @NonNull
    public static KeypadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static KeypadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a non-null root and attachToRoot false, root only shapes the layout parameters.
        // With true, the tree is also added to root.
        return ViewDataBinding.<KeypadButtonBinding>inflateInternal(inflater, R.layout.keypad_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static KeypadButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static KeypadButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and attachToRoot false: the tree is returned detached, and the caller must
        // add the root view to a container.
        return ViewDataBinding.<KeypadButtonBinding>inflateInternal(inflater, R.layout.keypad_button, null, false, bindingComponent);
    }
    @NonNull
    public static KeypadButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static KeypadButtonBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view is expected to be the root of an inflated keypad_button layout; the framework's
        // result is cast to this type.
        return (KeypadButtonBinding)bind(bindingComponent, view, R.layout.keypad_button);
    }
}
