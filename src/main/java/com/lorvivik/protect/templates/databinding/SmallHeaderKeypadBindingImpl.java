/*
 * Supplies the concrete binding for small_header_keypad. A static table gives each view id a slot,
 * mapBindings fills a 24-entry array from the inflated tree, and the private constructor casts
 * each slot and passes it to the abstract parent. After that, all state lives in one dirty-flag
 * word guarded by this object's lock. invalidateAll sets the flag and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reads it. The layout declares no variables or
 * observed fields, so a rebind only clears the flag.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class SmallHeaderKeypadBindingImpl extends SmallHeaderKeypadBinding {

    /**
     * There are no included layouts, so mapBindings receives null and maps only this layout's own
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // ids take slots 1 to 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.illustration, 1);
        sViewsWithIds.put(R.id.smallHeaderKeypadToolbar, 2);
        sViewsWithIds.put(R.id.subTitle, 3);
        sViewsWithIds.put(R.id.passcodeCell, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.btn1, 6);
        sViewsWithIds.put(R.id.btn2, 7);
        sViewsWithIds.put(R.id.btn3, 8);
        sViewsWithIds.put(R.id.btn4, 9);
        sViewsWithIds.put(R.id.btn5, 10);
        sViewsWithIds.put(R.id.btn6, 11);
        sViewsWithIds.put(R.id.btn7, 12);
        sViewsWithIds.put(R.id.btn8, 13);
        sViewsWithIds.put(R.id.btn9, 14);
        sViewsWithIds.put(R.id.btnA, 15);
        // btn0 takes slot 16, after btnA at 15, which is why the constructor reads it from
        // bindings[16] even though it is the first KeypadButton parameter.
        sViewsWithIds.put(R.id.btn0, 16);
        sViewsWithIds.put(R.id.btnB, 17);
        sViewsWithIds.put(R.id.barrier, 18);
        sViewsWithIds.put(R.id.btnDelete, 19);
        sViewsWithIds.put(R.id.space, 20);
        sViewsWithIds.put(R.id.deleteCodeButton, 21);
        sViewsWithIds.put(R.id.primaryButton, 22);
        sViewsWithIds.put(R.id.circularLoadingCell, 23);
    }
    /**
     * The root ConstraintLayout is held only here, because the parent class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SmallHeaderKeypadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 24 is one more than the highest slot, 23, which covers slot 0 for the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private SmallHeaderKeypadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match that id's slot in sViewsWithIds; for example,
        // deleteCodeButton is bindings[21] because R.id.deleteCodeButton maps to 21. The zero is
        // the count of observed local fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[18]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[16]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[6]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[7]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[8]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[9]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[10]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[11]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[12]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[13]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[14]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[15]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[17]
            , (com.lorvivik.protect.components.cell.keypadbutton.KeypadButton) bindings[19]
            , (com.lorvivik.protect.components.cell.circularloadingcell.CircularLoadingCell) bindings[23]
            , (com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButton) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (com.lorvivik.protect.components.cell.passcodecell.PasscodeCell) bindings[4]
            , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[2]
            , (android.widget.Space) bindings[20]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 holds the root, read here as a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later lookup on that view can find it.
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, which here only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag because there are no variables; hasPendingBindings treats
                // any nonzero value as pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind sits outside the synchronized block, so the lock is held only while the
        // flag is written.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use when
        // writing them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so executing only clears the flags, which ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set, so the binding already reads as pending before invalidateAll;
     * the constructor body then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
