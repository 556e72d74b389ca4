/*
 * Concrete binding for animated_header_content that resolves its nine id-bearing views once at
 * construction and does no expression binding afterward. sViewsWithIds assigns each id a slot, and
 * mapBindings fills a 10-slot array from the view tree. The private constructor then casts the
 * slots into the parent's parameters in the parent's declared order. A dirty-flag long, read and
 * written under the instance lock, tracks whether a rebind is pending.
 */
package com.lorvivik.protect.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.templates.R;

public class AnimatedHeaderContentBindingImpl extends AnimatedHeaderContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is reserved for the root ConstraintLayout, so ids start at 1. For example,
    // R.id.toolbar gets 2 and arrives as bindings[2], the last parent argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerAnimation, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.headerSuppView, 3);
    sViewsWithIds.put(R.id.headerImage, 4);
    sViewsWithIds.put(R.id.secondaryImage, 5);
    sViewsWithIds.put(R.id.scrollView, 6);
    sViewsWithIds.put(R.id.titleContentCell, 7);
    sViewsWithIds.put(R.id.secondaryButton, 8);
    sViewsWithIds.put(R.id.primaryButton, 9);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public AnimatedHeaderContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots cover the root plus nine ids, and any slot number placed in sViewsWithIds must
    // stay below this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private AnimatedHeaderContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's order, not slot order: headerAnimation is bindings[1], but
    // headerImage is bindings[4].
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (android.view.View) bindings[3]
        , (com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCell) bindings[9]
        , (androidx.core.widget.NestedScrollView) bindings[6]
        , (com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCell) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (com.lorvivik.protect.components.cell.titlecontent.TitleContentCell) bindings[7]
        , (com.lorvivik.protect.components.toolbar.Toolbar) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so a later bind on the same view can reuse it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value signals pending work, and 1 is enough because executeBindings only
        // resets the flag.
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
    // No observables are tracked because zero local fields are passed to the parent, so no field
    // change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
