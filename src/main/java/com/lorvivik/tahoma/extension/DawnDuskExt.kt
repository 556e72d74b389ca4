/*
 * Reads the current user location's dawn and dusk offsets from the setup manager singleton,
 * defaulting to 0 when there is no location or no offset.
 */
package com.lorvivik.tahoma.extension

import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.models.DawnDuskTime

/*
 * DawnDuskTime
 */

fun DawnDuskTime.getDawnOffset(): Int {
    // The DawnDuskTime receiver itself is not read; the result depends only on the singleton.
    return EPSetupManager.getInstance().currentUserLocation?.dawnOffset?.toInt() ?: 0
}

fun DawnDuskTime.getDuskOffset(): Int {
    return EPSetupManager.getInstance().currentUserLocation?.duskOffset?.toInt() ?: 0
}
