package com.lorvivik.tahoma.models

import com.drarefen.epos.models.SetupTrigger

/**
 * Wraps a setup trigger with bitmap ids; name starts from its label.
 */
class TSmartElement(val setupTrigger: SetupTrigger, val bitmaps: List<Int>) {

    var name: String? = setupTrigger.label

}
