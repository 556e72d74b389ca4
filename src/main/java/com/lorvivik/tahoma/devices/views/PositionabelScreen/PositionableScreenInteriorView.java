/*
 * Adds no behaviour of its own: each constructor passes straight to PositionableScreenView, so
 * drawing, touch handling and everything else come from that class unchanged.
 */
package com.lorvivik.tahoma.devices.views.PositionabelScreen;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Control view of an interior vertical blind: it is set like an exterior screen, by dragging the
 * blind's lower edge from open (0) to closed (100).
 */
public class PositionableScreenInteriorView extends PositionableScreenView
{
    public PositionableScreenInteriorView(Context context)
    {
        super(context);
    }

    public PositionableScreenInteriorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PositionableScreenInteriorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
