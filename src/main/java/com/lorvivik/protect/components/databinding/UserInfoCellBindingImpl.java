/*
 * Binds the user info cell's inflated tree. mapBindings fills twelve slots, and the constructor
 * hands every slot, including the root in slot 0, to UserInfoCellBinding. The root is therefore
 * kept in the public field userInfoCell and not in a private field. No variables or observed
 * fields exist, so mDirtyFlags is the only state, read and written under the instance lock.
 */
package com.lorvivik.protect.components.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.components.R;
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCell;
import com.lorvivik.protect.components.common.TintableImageView;

public class UserInfoCellBindingImpl extends UserInfoCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 follow the order listed here; slot 0 is left for the root, which has no
        // entry.
        sViewsWithIds.put(R.id.iconUser, 1);
        sViewsWithIds.put(R.id.userNameLayout, 2);
        sViewsWithIds.put(R.id.textName, 3);
        sViewsWithIds.put(R.id.firstIcon, 4);
        sViewsWithIds.put(R.id.secondIcon, 5);
        sViewsWithIds.put(R.id.thirdIcon, 6);
        sViewsWithIds.put(R.id.textProfile, 7);
        sViewsWithIds.put(R.id.barrier, 8);
        sViewsWithIds.put(R.id.tscSwitchEnd, 9);
        sViewsWithIds.put(R.id.itcChevron, 10);
        sViewsWithIds.put(R.id.space, 11);
    }

    public UserInfoCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 12 slots: the highest mapped index is 11, plus slot 0.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 12, sIncludes, sViewsWithIds));
    }

    private UserInfoCellBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Arguments go in field order, not slot order. barrier is first from bindings[8];
        // userInfoCell is second to last from bindings[0], and userNameLayout last from
        // bindings[2].
        super(bindingComponent, roots[0], 0
                , (Barrier) bindings[8]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (TintableImageView) bindings[10]
                , (ImageView) bindings[5]
                , (Space) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (ImageView) bindings[6]
                , (TitleSwitchCell) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[2]
        );
        // The root is reached through userInfoCell here. Its plain tag is only needed during
        // mapping, so it is cleared before setRootTag links the roots to this binding.
        this.userInfoCell.setTag(null);
        setRootTag(roots);
        // Runs after the field initializer set every bit, reducing the flags to 0x1 and requesting
        // a rebind.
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
        boolean variableSet = true;
        // Any id is reported as set, and nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view values are bound, so a pass only clears the flags. hasPendingBindings then
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
