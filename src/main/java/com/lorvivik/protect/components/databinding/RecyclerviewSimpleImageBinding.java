/*
 * Declares the binding type for R.layout.recyclerview_simple_image. It holds the
 * AppCompatImageView as simpleImage and a SimpleImageViewModel in a @Bindable field. The abstract
 * setViewModel is left to the subclass, which also observes fields of that view model. The static
 * methods inflate the layout or bind an existing view, with the short forms supplying
 * DataBindingUtil's default component.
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
import com.lorvivik.protect.components.cell.recyclerviewadapter.SimpleImageViewModel;

public abstract class RecyclerviewSimpleImageBinding extends ViewDataBinding {
    /**
     * Final and set in the constructor, so it always refers to the image view mapped when the
     * binding was created.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView simpleImage;
    /**
     * Stays null until the subclass's setViewModel stores a model. getViewModel exposes it as it
     * stands.
     */
    @Bindable
    protected SimpleImageViewModel mViewModel;

    protected RecyclerviewSimpleImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView simpleImage
        ) {
        // The subclass passes 2 here, one slot for each observable of the view model it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.simpleImage = simpleImage;
    }
    public abstract void setViewModel(@Nullable SimpleImageViewModel viewModel);
    @Nullable
    public SimpleImageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RecyclerviewSimpleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSimpleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates by layout id. The cast assumes that id maps to this binding
        // type.
        return (RecyclerviewSimpleImageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_simple_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RecyclerviewSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewSimpleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with a null parent, so the caller must attach the returned root.
        return (RecyclerviewSimpleImageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.recyclerview_simple_image, null, false, bindingComponent);
    }
    public static RecyclerviewSimpleImageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewSimpleImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects view to be this layout's root; a view from another layout fails the cast.
        return (RecyclerviewSimpleImageBinding)bind(bindingComponent, view, R.layout.recyclerview_simple_image);
    }
}
