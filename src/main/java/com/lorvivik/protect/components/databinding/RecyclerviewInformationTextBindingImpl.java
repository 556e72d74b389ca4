/*
 * Shows, in one TextView, the string whose resource id an InformationTextViewModel holds in an
 * ObservableInt, and keeps the text current as that value changes. A new model sets bit 0x2 and
 * invalidateAll sets 0x4. A change reported by the watched ObservableInt reaches onFieldChange and
 * sets 0x1. executeBindings takes and clears the flags, re-registers slot 0 on the current model's
 * ObservableInt, reads the value and updates the text.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.BR;
import com.lorvivik.protect.components.cell.recyclerviewadapter.InformationTextViewModel;

public class RecyclerviewInformationTextBindingImpl extends RecyclerviewInformationTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public RecyclerviewInformationTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout's one bound view, the TextView, comes back at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerviewInformationTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one watched slot, index 0, holds the view model's information ObservableInt.
        super(bindingComponent, root, 1
            , (TextView) bindings[0]
            );
        // Removes the marker tag that mapping used to locate the TextView.
        this.informationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-rebind bit, 0x1 the information field and 0x2 the view model.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((InformationTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InformationTextViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the new model's field and move the listener to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot id is ignored and reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInformation((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelInformation(ObservableInt ViewModelInformation, int fieldId) {
        // ObservableInt.set notifies with BR._all, so only that id sets bit 0x1; returning true
        // tells the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Stays 0 when the model or its field is null, and that value leads to the text being
        // cleared.
        int viewModelInformationGet = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InformationTextViewModel viewModel = mViewModel;
        ObservableInt viewModelInformation = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.information
                viewModelInformation = viewModel.getInformation();
            }
            // This runs even when the field is null, so a replaced or missing model drops the
            // listener on the previous ObservableInt and slot 0 always tracks the current one.
            updateRegistration(0, viewModelInformation);

            if (viewModelInformation != null) {
                // read viewModel.information.get()
                viewModelInformationGet = viewModelInformation.get();
            }
        }
        // The value is a string resource id; 0 stands for no text and is not looked up.
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: with no model set, the value stays 0 and setText(null) empties the view;
            // with a model whose field holds a nonzero id, setText(int) shows that string
            // resource.
            if (viewModelInformationGet != 0) {
                this.informationText.setText(viewModelInformationGet);
            } else {
                this.informationText.setText(null);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
