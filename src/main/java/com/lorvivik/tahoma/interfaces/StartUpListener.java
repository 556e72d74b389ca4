/*
 * Callback through which each startup type gets an Activity for its dialogs and toggles its
 * progress display.
 */
package com.lorvivik.tahoma.interfaces;

import android.app.Activity;

import com.lorvivik.tahoma.models.AbstractStartup;

public interface StartUpListener {
    Activity contextForDialog(AbstractStartup.StartUpType type);
    void showProgress(AbstractStartup.StartUpType type, boolean show);
}
