/*
 * Concrete binding for title_content_cell_bold_information. It finds its views once and keeps the
 * root to itself. mapBindings fills three slots: the root ConstraintLayout at 0 and the two nested
 * cells at the slots the id table gives. The root goes to mboundView0 and not to the parent, which
 * has no parameter for it. The only other state is a dirty flag: it is set on construction and by
 * invalidateAll, and cleared by executeBindings.
 */
package com.lorvivik.protect.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;

public class TitleContentCellBoldInformationBindingImpl extends TitleContentCellBoldInformationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tcc goes to slot 1 and tccBoldInformation to slot 2; slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tcc, 1);
        sViewsWithIds.put(R.id.tccBoldInformation, 2);
    }
    /**
     * Root of the layout, held so its tag can be cleared in the constructor; no method here reads
     * it afterwards.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public TitleContentCellBoldInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Size 3 covers the root plus the two ids in sViewsWithIds; the two must change together.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private TitleContentCellBoldInformationBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[1]
            , (com.lorvivik.protect.components.cell.simpletext.SimpleTextCell) bindings[2]
            );
        // The cast must match the layout's root type; a root of any other class would throw
        // ClassCastException here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag mapBindings used to spot the root; setRootTag stores the binding
        // under a separate key.
        this.mboundView0.setTag(null);
        setRootTag(roots);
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
            // True from construction until executeBindings runs, because invalidateAll leaves the
            // flag at 1.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
