/*
 * Encodes strings for URIs and URLs, waits once for named poll events, and checks whether text is
 * numeric. Each wait registers a listener with the poll manager. That listener removes itself on
 * the first matching event name before calling back.
 */
package com.drarefen.epos.extension

import android.net.Uri
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.text.Regex

fun String.encodeUri(allowedCharacters: String = "_-!.~'()*"): String = try {
    // Letters, digits and the listed characters are kept, and everything else is percent-encoded.
    // On an encoding exception the input is returned unchanged.
    Uri.encode(this, allowedCharacters)
} catch (e: UnsupportedEncodingException) {
    e.printStackTrace()
    this
}

fun String.encodeUtf8(): String = try {
    // Uses form-style encoding, so a space becomes a plus sign.
    URLEncoder.encode(this, "UTF-8")
} catch (e: UnsupportedEncodingException) {
    e.printStackTrace()
    this
}

/**
 * The receiver is the event name. Only poll events are checked, and the listener stays registered
 * until that name arrives.
 */
fun String.waitForEvent(onSuccess: (EventPoll) -> Unit) {
    PollManager.getInstance().registerEventListener(object : EventListener {
        override fun onEventReceived(event: Event) {
            // Not used here
        }

        override fun onEventReceived(eventPoll: EventPoll) {
            if (eventPoll.eventName == this@waitForEvent) {
                PollManager.getInstance().unregisterEventListener(this)
                onSuccess(eventPoll)
            }
        }
    })
}

fun Pair<String, String>.waitForEvent(
    onFirstEvent: (EventPoll) -> Unit,
    onSecondEvent: (EventPoll) -> Unit
) {
    PollManager.getInstance().registerEventListener(object : EventListener {
        override fun onEventReceived(event: Event) {
            /** Not used here **/
        }

        override fun onEventReceived(eventPoll: EventPoll) {
            // Whichever of the two names arrives first removes the listener, so the other callback
            // never runs.
            when (eventPoll.eventName) {
                this@waitForEvent.first -> {
                    PollManager.getInstance().unregisterEventListener(this)
                    onFirstEvent(eventPoll)
                }

                this@waitForEvent.second -> {
                    PollManager.getInstance().unregisterEventListener(this)
                    onSecondEvent(eventPoll)
                }
            }
        }
    })
}

fun String.isNumeric(): Boolean {
    // Accepts an optional minus sign, digits and an optional fraction: "12" and "-3.5" pass, while
    // "+1", ".5", "1." and "1e3" fail.
    return this.matches(Regex("^-?\\d+(\\.\\d+)?$"))
}
