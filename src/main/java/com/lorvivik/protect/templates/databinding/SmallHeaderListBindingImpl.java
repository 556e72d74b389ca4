/*
 * Supplies the concrete binding for small_header_list. A static table maps the twelve non-root
 * view ids to slots 1 to 12, and mapBindings fills a 13-entry array with the root in slot 0. The
 * private constructor casts each slot into the parent's fields, and one lock-guarded dirty-flag
 * word tracks whether a rebind is pending. With no variables or observed fields, executeBindings
 * only clears that flag.
 */
package com.lorvivik.protect.templates.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class SmallHeaderListBindingImpl extends SmallHeaderListBinding {

    /**
     * There are no included layouts, so mapBindings maps only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left for the root, so the ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.smallHeaderList, 1);
        sViewsWithIds.put(R.id.illustration, 2);
        sViewsWithIds.put(R.id.smallHeaderListToolbar, 3);
        sViewsWithIds.put(R.id.subTitle, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.smallHeaderListRecyclerView, 7);
        sViewsWithIds.put(R.id.bottomIconTitleCell, 8);
        sViewsWithIds.put(R.id.secondaryButton, 9);
        sViewsWithIds.put(R.id.barrier, 10);
        sViewsWithIds.put(R.id.deleteButton, 11);
        sViewsWithIds.put(R.id.primaryButton, 12);
    }

    public SmallHeaderListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 13 is the highest slot, 12, plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SmallHeaderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot in sViewsWithIds; for example, deleteButton is
        // bindings[11] because R.id.deleteButton maps to 11, and swipeRefresh is bindings[0], the
        // root.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (com.lorvivik.protect.components.cell.icontitle.IconTitleCell) bindings[8]
            , (com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCell) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[12]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // The root is reached through the swipeRefresh field, since that field holds slot 0.
        this.swipeRefresh.setTag(null);
        // Records this binding on the root so a later lookup on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag because there are no variables; any nonzero value reads as
                // pending.
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the lock covers only the flag write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the lock that the writers also take.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, nothing is stored and every id gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set at first, so the binding reads as pending before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
