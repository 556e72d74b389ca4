/*
 * Tells whether an action's first command is named stop, ignoring case; null or empty commands
 * give false.
 */
package com.lorvivik.tahoma.extension

import com.drarefen.epos.models.Action

/*
 * Action
 */

fun Action.isStopAction(): Boolean {
    return commands?.takeIf { it.isNotEmpty() }?.get(0)?.commandName.equals("stop", ignoreCase = true)
}
