/*
 * Callback through which RollerShutterView reports each new shutter percentage.
 */
package com.lorvivik.drarefen.view.rollershutter;

public interface RollerShutterWidgetListener {
    void onPositionChanged(int percent);
}
