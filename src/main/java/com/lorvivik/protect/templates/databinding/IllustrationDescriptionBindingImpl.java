/*
 * Concrete binding for illustration_description. mapBindings fills seven slots, the root plus six
 * id views, and the constructor reorders them into the parent's parameter order. It then tags the
 * root with this binding and schedules a rebind. Since the layout declares no variables, the
 * rebind only clears the dirty flag.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorvivik.protect.templates.R;

/**
 * Binds views only; no variables or observable fields are tracked.
 */
public class IllustrationDescriptionBindingImpl extends IllustrationDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for the id views; slot 0 is the root ConstraintLayout, so 7 slots are
        // mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.illustrationDescriptionTitle, 1);
        sViewsWithIds.put(R.id.illustrationDescriptionImg, 2);
        sViewsWithIds.put(R.id.illustrationDescriptionText, 3);
        sViewsWithIds.put(R.id.illustrationDescriptionTextBold, 4);
        sViewsWithIds.put(R.id.illustrationDescriptionBtnPrimary, 5);
        sViewsWithIds.put(R.id.illustrationDescriptionBtnSecondary, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public IllustrationDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IllustrationDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters. For example, slot 5, the primary
        // button, is passed first, and slot 1, the title, is passed last.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[5]
            , (AppCompatButton) bindings[6]
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the mapping tag from the root view.
        this.mboundView0.setTag(null);
        // Makes the binding retrievable from the root view later.
        setRootTag(root);
        // Must follow the field assignments, so the scheduled rebind runs on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables to track; requestRebind then schedules
                // executeBindings.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only rebind work is clearing the flag; hasPendingBindings then returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
