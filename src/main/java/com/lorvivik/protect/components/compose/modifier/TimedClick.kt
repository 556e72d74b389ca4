/*
 * Turns a press on a composable into a timed-click signal. timedClick watches the interaction
 * source: a press records its start time and fires haptic feedback, a release reports whether the
 * hold outlasted timeInMillis, and a cancel reports false. timedClickProgress builds on it with a
 * coroutine that reports progress in steps of 10 while held, then resets and cancels it when the
 * outcome arrives.
 */
package com.lorvivik.protect.components.compose.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun Modifier.timedClick(
    timeInMillis: Long,
    interactionSource: MutableInteractionSource,
    onPress: () -> Unit = {},
    onLongClick: (Boolean) -> Unit
) = composed {
    val feedback = LocalHapticFeedback.current

    // Start time of the current press, written on Press and read on Release.
    var timeOfTouch = -1L
    LaunchedEffect(key1 = timeInMillis, key2 = interactionSource) {
        interactionSource.interactions.onEach {
            when (it) {
                is PressInteraction.Press -> {
                    onPress()
                    timeOfTouch = System.currentTimeMillis()
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
                is PressInteraction.Release -> {
                    val currentTime = System.currentTimeMillis()
                    // Press at 1000 and release at 2600 with timeInMillis 1500 gives 1600 > 1500,
                    // so true; a hold of exactly 1500 gives false.
                    onLongClick(currentTime - timeOfTouch > timeInMillis)
                }
                is PressInteraction.Cancel -> {
                    // A cancelled press reports false whatever its duration.
                    onLongClick(false)
                }
            }
        }.launchIn(this)
    }

    // The empty onClick still makes the source emit Press and Release and shows the ripple.
    Modifier.clickable(
        interactionSource = interactionSource,
        indication = ripple(),
        onClick = {}
    )
}

fun Modifier.timedClickProgress(
    timeInMillis: Long,
    interactionSource: MutableInteractionSource,
    onProgressChanged: (Int) -> Unit,
    onLongClick: (Boolean) -> Unit
) = composed {
    var progress = 0
    // Progress grows by 10 every tenth of the total press time
    val timeTick = timeInMillis / 10
    var scope = CoroutineScope(Job() + Dispatchers.Main)
    Modifier.timedClick(
        timeInMillis = timeInMillis,
        interactionSource = interactionSource,
        onPress = {
            scope = CoroutineScope(Job() + Dispatchers.Main)

            scope.launch {
                // The check comes before the increment, so 10 through 110 are reported.
                while (progress <= 100) {
                    delay(timeTick)
                    progress += 10
                    onProgressChanged(progress)
                }
            }
        },
        onLongClick = {
            onLongClick(it)
            progress = 0
            scope.cancel()
        }
    )
}
