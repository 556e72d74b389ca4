/*
 * Connects a SimpleImageViewModel to one AppCompatImageView, copying the view model's icon and
 * test identifier onto it through helper adapters. Both values sit in observable containers, so
 * the binding registers as a listener in local field slots 0 and 1. When either container reports
 * a change, onFieldChange sets the matching dirty bit. Replacing the view model and invalidateAll
 * set their own bits. executeBindings uses mask 0xd for the icon path and 0xe for the tag path, so
 * one changed observable refreshes only its own attribute.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivik.protect.components.BR;

public class RecyclerviewSimpleImageBindingImpl extends RecyclerviewSimpleImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public RecyclerviewSimpleImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one tagged view; slot 0 is the image view that becomes simpleImage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RecyclerviewSimpleImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches updateRegistration slots 0 for the icon and 1 for the test
        // identifier.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            );
        this.simpleImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit. It is included in both 0xd and 0xe, so after
            // construction the icon and the tag are both applied.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.lorvivik.protect.components.cell.recyclerviewadapter.SimpleImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.lorvivik.protect.components.cell.recyclerviewadapter.SimpleImageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is set here, while 0x1 and 0x2 come from observable changes. A new model is
            // part of both masks, so both attributes are read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A return of true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelTestIdentifier((androidx.databinding.ObservableField<com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIcon(androidx.databinding.ObservableInt ViewModelIcon, int fieldId) {
        // Only a BR._all notification marks the icon dirty; any other fieldId returns false and
        // triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTestIdentifier(androidx.databinding.ObservableField<com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier> ViewModelTestIdentifier, int fieldId) {
        // Works like the icon handler but sets bit 0x2, which only the 0xe tag path checks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the adapters receive when the view model or its observable is
        // null: 0 for the icon and null for the identifier.
        int viewModelIconGet = 0;
        androidx.databinding.ObservableInt viewModelIcon = null;
        com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier viewModelTestIdentifierGet = null;
        com.lorvivik.protect.components.cell.recyclerviewadapter.SimpleImageViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier> viewModelTestIdentifier = null;

        // 0xf is the union of all four bits. If none is set, nothing is read and both adapter
        // calls below are skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // For example, an icon change leaves flags 0x1: 0x1 & 0xd = 1, so the icon is read,
            // while 0x1 & 0xe = 0 skips the tag.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon = viewModel.getIcon();
                    }
                    // Runs even when viewModelIcon is null. This swaps the listener in slot 0 to
                    // the current container, or drops it, so a stale container from an old view
                    // model no longer triggers rebinds.
                    updateRegistration(0, viewModelIcon);


                    if (viewModelIcon != null) {
                        // read viewModel.icon.get()
                        viewModelIconGet = viewModelIcon.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.test_identifier
                        viewModelTestIdentifier = viewModel.getTestIdentifier();
                    }
                    // Re-points slot 1 at the current test identifier container, or clears it when
                    // the view model or its field is null.
                    updateRegistration(1, viewModelTestIdentifier);


                    if (viewModelTestIdentifier != null) {
                        // read viewModel.test_identifier.get()
                        viewModelTestIdentifierGet = viewModelTestIdentifier.get();
                    }
            }
        }
        // The same mask as the read step, so the adapter only runs when viewModelIconGet was
        // actually computed in this pass.
        if ((dirtyFlags & 0xdL) != 0) {
            com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters.setImageDrawable(this.simpleImage, viewModelIconGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters.setTag(this.simpleImage, viewModelTestIdentifierGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.icon
        flag 1 (0x2L): viewModel.test_identifier
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
