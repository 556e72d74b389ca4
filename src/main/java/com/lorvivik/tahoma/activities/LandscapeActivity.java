/*
 * Locks the screen to landscape, passes all intent extras to NavigationManager so it can open the
 * fragment, and sends back presses through one static listener slot. A fragment claims the slot
 * with registerListener, gives it up with unregisterListener, and can stop a back press by
 * returning true.
 */
package com.lorvivik.tahoma.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.interfaces.OnActivityBackListener;
import com.lorvivik.tahoma.manager.NavigationManager;

/**
 * Full-screen landscape host for the screens opened from a device (the graph of a sensor). The
 * screen to show comes from the "activity_type" extra, read by NavigationManager.
 */
public class LandscapeActivity extends TahomaActivity {

    /**
     * Static, so one slot is shared by every instance and outlives this activity; only
     * unregisterListener or a new registration changes it.
     */
    static OnActivityBackListener sBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_landscape);
        NavigationManager.getInstance().initialize(this);

        // On a re-creation the fragment manager restores the screen itself.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            NavigationManager.getInstance().openFragmentByTAG(getIntent().getExtras(), getSupportFragmentManager());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NavigationManager is set to this activity on every resume, not only in onCreate, so it
        // works with this screen each time it returns to the foreground.
        NavigationManager.getInstance().initialize(this);
    }

    /**
     * The shown fragment gets the back press first.
     */
    @Override
    public void onBackPressed() {
        // A listener that returns false lets the default back handling run.
        if (sBackListener != null && sBackListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A single listener slot: a new registration replaces the previous listener.
     */
    public static void registerListener(OnActivityBackListener listener) {
        sBackListener = listener;
    }

    /**
     * Only the current holder clears the slot.
     */
    public static void unregisterListener(OnActivityBackListener listener) {
        // Compared by reference, so an older listener that unregisters late cannot clear a newer
        // one.
        if (listener == sBackListener) {
            sBackListener = null;
        }
    }
}
