/*
 * Finds the secrets that belong to both the current setup and the session user, and uses them to
 * decide whether the PIN view is initialized.
 */
package com.lorvivik.tahoma.extension

import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.models.Secret
import com.lorvivik.tahoma.fragment.services.GooglePinView
import java.util.Collections

fun EPSecretsManager.getSetupSecret(): List<Secret> {
    val currentSetup = EPSetupManager.getInstance().currentSetup
    // Reads the shared EPSecretsManager instance, not the receiver. With no current setup the list
    // is empty, so getCurrentPinType returns NOT_INITIALIZED.
    return if (currentSetup != null) EPSecretsManager.instance.secrets.filter {
        it.setupOid == currentSetup.oid && SessionManager.getInstance().userId == it.userId
    }
    else Collections.emptyList()
}

fun EPSecretsManager.getCurrentPinType(): GooglePinView.PinViewType = if (getSetupSecret().isEmpty()) {
    GooglePinView.PinViewType.NOT_INITIALIZED
} else {
    GooglePinView.PinViewType.INITIALIZED
}
