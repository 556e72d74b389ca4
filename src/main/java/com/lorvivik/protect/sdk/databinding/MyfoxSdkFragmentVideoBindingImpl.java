/*
 * Concrete binding for the video fragment layout. sViewsWithIds gives each view id a slot number,
 * and the public constructor has mapBindings walk the root's tree into a 30-slot array. The
 * private constructor casts those slots to the parent's field types, tags the root and marks
 * everything dirty. The layout binds no variables or observable fields, so a rebind only clears
 * mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings all read or write under
 * synchronized(this).
 */
package com.lorvivik.protect.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivik.protect.sdk.R;

public class MyfoxSdkFragmentVideoBindingImpl extends MyfoxSdkFragmentVideoBinding  {

    /**
     * Null because the layout includes no other layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 holds the root view; 29 ids plus the root give the 30
        // slots requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_container, 1);
        sViewsWithIds.put(R.id.video_view_exoplayer, 2);
        sViewsWithIds.put(R.id.zoom_layout_webrtc, 3);
        sViewsWithIds.put(R.id.video_view_webrtc, 4);
        sViewsWithIds.put(R.id.shutter, 5);
        sViewsWithIds.put(R.id.privacy, 6);
        sViewsWithIds.put(R.id.offline, 7);
        sViewsWithIds.put(R.id.offline_title, 8);
        sViewsWithIds.put(R.id.offline_faq, 9);
        sViewsWithIds.put(R.id.error_video, 10);
        sViewsWithIds.put(R.id.no_event, 11);
        sViewsWithIds.put(R.id.rec_in_progress, 12);
        sViewsWithIds.put(R.id.progress, 13);
        sViewsWithIds.put(R.id.text_buffering, 14);
        sViewsWithIds.put(R.id.text_status, 15);
        sViewsWithIds.put(R.id.controls_container, 16);
        sViewsWithIds.put(R.id.controls_view, 17);
        sViewsWithIds.put(R.id.controls_card, 18);
        sViewsWithIds.put(R.id.container_controls, 19);
        sViewsWithIds.put(R.id.control_prev, 20);
        sViewsWithIds.put(R.id.control_replay, 21);
        sViewsWithIds.put(R.id.control_download, 22);
        sViewsWithIds.put(R.id.control_next, 23);
        sViewsWithIds.put(R.id.btn_need_more, 24);
        sViewsWithIds.put(R.id.kick_container, 25);
        sViewsWithIds.put(R.id.kick_view, 26);
        sViewsWithIds.put(R.id.kick_card, 27);
        sViewsWithIds.put(R.id.kick_title, 28);
        sViewsWithIds.put(R.id.kick_play_live, 29);
    }

    public MyfoxSdkFragmentVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array by matching each descendant's id against sViewsWithIds; a
        // view whose id is missing leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private MyfoxSdkFragmentVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so no listeners are registered. The casts follow the
        // parent's parameter order: btnNeedMore comes first but is read from slot 24.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[22]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[23]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[20]
            , (com.lorvivik.protect.components.common.TintableImageView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (com.lorvivik.protect.sdk.SingleTapFrameLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.lorvivik.protect.sdk.AspectRatioFrameLayout) bindings[1]
            , (com.lorvivik.protect.sdk.ZoomableTextureView) bindings[2]
            , (org.webrtc.SurfaceViewRenderer) bindings[4]
            , (com.lorvivik.protect.sdk.ZoomLayout) bindings[3]
            );
        // The root's tag is cleared, then setRootTag stores this binding on the root so a later
        // bind or lookup on that view finds it.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, so a pending binding exists right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables; it replaces the
                // all-ones starting value of the field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that the writers use, so a concurrent
            // executeBindings cannot be seen half done.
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
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in the layout is bound to data, so running the bindings only marks them
            // clean, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
