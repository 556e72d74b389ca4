/*
 * Concrete binding for avatar_list_content that finds its views once and then binds no data. Two
 * ids are mapped to slots 1 and 2, and mapBindings fills a 3-slot array. Slot 0, the root
 * LinearLayout, becomes the public flexibleHeaderScrollContent field, so no separate private root
 * field exists. A dirty-flag long under the instance lock tracks pending rebinds.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class AvatarListContentBindingImpl extends AvatarListContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleContent, 1);
    sViewsWithIds.put(R.id.flexibleHeaderRecyclerView, 2);
  }

  public AvatarListContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots cover the root plus titleContent and flexibleHeaderRecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private AvatarListContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[0] holds the root view, which here is passed as flexibleHeaderScrollContent, while
    // slots 1 and 2 fill the other two fields.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[1]
        );
    // The root's tag is cleared through its public field name, since no private root field exists.
    this.flexibleHeaderScrollContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks a pass as pending, and requestRebind schedules it.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only resets the flag, and no view is updated.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
