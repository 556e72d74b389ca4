/*
 * Binds the switch cell's inflated tree. mapBindings places the five id'd views and the root into
 * an array, the constructor hands the five views to TitleSwitchCellBinding, and the root
 * ConstraintLayout is kept privately. With no variables and no observed fields, mDirtyFlags is the
 * only state. invalidateAll and executeBindings write it, and hasPendingBindings reads it, each
 * under the same lock.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.common.QuietSwitchCompat;
import com.lorvivik.protect.components.common.TintableImageView;

public class TitleSwitchCellBindingImpl extends TitleSwitchCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow the order listed here; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.itcIconLeft, 1);
        sViewsWithIds.put(R.id.tscTitle, 2);
        sViewsWithIds.put(R.id.tscSubtitle, 3);
        sViewsWithIds.put(R.id.barrier, 4);
        sViewsWithIds.put(R.id.tscSwitchRight, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TitleSwitchCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 6 slots: five mapped ids plus the root in slot 0.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }

    private TitleSwitchCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Arguments follow field names, not slots. itcIconLeft is bindings[1] yet comes second
        // because barrier, bindings[4], sorts first.
        super(bindingComponent, roots[0], 0
                , (Barrier) bindings[4]
                , (TintableImageView) bindings[1]
                , (TextView) bindings[3]
                , (QuietSwitchCompat) bindings[5]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the plain tag is cleared, setRootTag links the roots to this binding so the
        // binding can be found from the view.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and keeps nothing, so no binding ever reads it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no values to push into views, so a pass only clears the flags.
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
