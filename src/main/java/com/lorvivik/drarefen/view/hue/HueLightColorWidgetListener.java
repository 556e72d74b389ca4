/*
 * Callback receiving each colour the picker widget reports while it changes.
 */
package com.lorvivik.drarefen.view.hue;

public interface HueLightColorWidgetListener {
    public void onColorChanged(int newColor);
}
