/*
 * Sets a view's elevation from a dimension resource id, resolved to pixels through the app
 * context; null views are ignored.
 */
package com.lorvivik.tahoma.helper;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.lorvivik.tahoma.Tahoma;

public class CompatHelper
{
    public static void setElevation(final View pView, final int pElevation)
    {
        if (pView == null)
            return;

        ViewCompat.setElevation(pView, Tahoma.CONTEXT.getResources().getDimension(pElevation));
    }
}
