/*
 * A common lifecycle contract, so every manager is started and reset the same way.
 */
package com.drarefen.epos.manager;

/**
 * A manager of the library: started by initialize() when a session is set up
 * (EposManagerRegistry.initializeManagers) and reset by clear().
 */
public interface EPOSManager {

    void initialize();

    void clear();
}
