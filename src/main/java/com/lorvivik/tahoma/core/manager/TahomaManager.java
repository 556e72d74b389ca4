package com.lorvivik.tahoma.core.manager;

import com.drarefen.epos.manager.EPOSManager;

/**
 * Base of the app's own managers: each is started by initialize() once a session is set up and
 * reset by clear() when the session ends.
 */
public abstract class TahomaManager implements EPOSManager {
}
