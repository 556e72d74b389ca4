/*
 * Builds the picker-cell binding. mapBindings fills two slots: the root TextInputLayout at 0 and
 * the auto-complete view at 1. The private constructor casts these into the base-class fields. A
 * dirty-flag word, read and written under this object's lock, records whether a rebind is pending.
 * Since the binding has no variables, a rebind only clears that flag.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.lorvivik.protect.components.R;

public class FormTextPickerCellBindingImpl extends FormTextPickerCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the auto-complete view needs an entry; slot 0 always holds the root.
        sViewsWithIds.put(R.id.autoCompleteTextView, 1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FormTextPickerCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private FormTextPickerCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 1 goes first to match the base constructor, which takes the auto-complete view
        // before its layout.
        super(bindingComponent, roots[0], 0
            , (AppCompatAutoCompleteTextView) bindings[1]
            , (TextInputLayout) bindings[0]
            );
        this.textInputLayout.setTag(null);
        setRootTag(roots);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables are held: any id returns true and the value is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views change here. Setting the flag to 0 makes hasPendingBindings report false.
            mDirtyFlags = 0;
        }
    }
}
