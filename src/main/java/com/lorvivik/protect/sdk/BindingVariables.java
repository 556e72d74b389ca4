/*
 * Static table built once at class load that maps binding variable ids to names: 0 is "_all" and 1
 * is "viewModel".
 */
package com.lorvivik.protect.sdk;

import android.util.SparseArray;

@SuppressWarnings("unused")
public abstract class BindingVariables {
    public static final SparseArray variableNames = new SparseArray(2);

    static {
        variableNames.put(0, "_all");
        variableNames.put(1, "viewModel");
    }
}
