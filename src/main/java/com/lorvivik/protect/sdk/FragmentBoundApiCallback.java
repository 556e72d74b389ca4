package com.lorvivik.protect.sdk;

import androidx.fragment.app.Fragment;

import com.lorvivik.protect.sdk.model.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;

/**
 * An apiCallback for usage in fragment.
 */
public abstract class FragmentBoundApiCallback<T> extends ApiCallback<T> implements SingleObserver<T> {
    /**
     * Callbacks from the same fragment class share one tag, taken from the class name.
     */
    @Override
        public String getTag() {
            return getTag(getFragment());
        }

        /**
         * A null fragment maps to the fixed "defaultTag", so all unbound callbacks share it.
         */
        public static String getTag(@Nullable Fragment fragment) {
            if (fragment != null) {
                return fragment.getClass().getName();
            } else {
                return "defaultTag";
            }
        }

        /**
         * Gets the fragment where the callback is.
         *
         * @return The fragment or null.
         */
        @Nullable
        public abstract Fragment getFragment();
}
