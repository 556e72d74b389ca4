/*
 * Drives a press-and-hold confirmation with Compose gesture and animation APIs. Three remembered
 * states carry it: the measured width in dp, a loading flag set while a press is held, and a flag
 * marking the hold as complete. A press sets the loading flag, which retargets the fill animation
 * to the full width over holdTimeMillis. The animation's finish listener, the hold-lost action and
 * the disposable effect are built from the same states and callbacks, and they move the flags on
 * from there.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

/**
 * Both flags are plain MutableState<Boolean>, so these named accessors only document intent: the
 * type does not tell the two states apart, and calling the loading writer on the completion state
 * still compiles.
 */
internal fun MutableState<Boolean>.readHoldingComplete(): Boolean = value

internal fun MutableState<Boolean>.writeHoldingComplete(isHoldingComplete: Boolean) {
    value = isHoldingComplete
}

internal fun MutableState<Boolean>.writeLoading(isLoading: Boolean) {
    value = isLoading
}

internal fun MutableState<Dp>.writeWidth(value: Dp) {
    this.value = value
}

/**
 * Button confirmed by holding it: while pressed, a fill grows across the button over
 * [holdTimeMillis]. When it reaches the end, [onHoldSuccess] runs once; a release or the button
 * leaving composition before that runs [onHoldLost] and the fill shrinks back.
 */
@Composable
fun HoldToConfirmButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    @DrawableRes buttonDrawable: Int = 0,
    holdTimeMillis: Int = 2_000,
    tag: String = "",
    onHoldLost: (() -> Unit)? = null,
    onHoldSuccess: () -> Unit,
) {
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    // Width of the button in dp, 0.dp until the first size report, so a press before layout
    // animates the fill towards 0.
    val widthDelegate = remember { mutableStateOf(0.dp) }
    val isHoldingCompleteDelegate = remember { mutableStateOf(false) }
    val isLoadingDelegate = remember { mutableStateOf(false) }

    // Target and duration both follow the loading flag. For example, with a 300 dp button and 2000
    // ms, the fill grows at 0.15 dp per ms and reaches 300 dp after 2 s. When the flag drops, the
    // duration becomes 0 and the width jumps back to 0.dp. animateDpAsState calls the listener
    // when an animation ends, with the value it reached.
    val fillWidth by animateDpAsState(
        targetValue = if (isLoadingDelegate.value) widthDelegate.value else 0.dp,
        animationSpec = tween(durationMillis = if (isLoadingDelegate.value) holdTimeMillis else 0),
        label = "holdFill",
        finishedListener = WidthAnimationListener(onHoldSuccess, haptic, isHoldingCompleteDelegate, isLoadingDelegate),
    )
    // The label fades while the hold is under way.
    val contentAlpha = animateFloatAsState(
        targetValue = if (isLoadingDelegate.value) 0.6f else 1f,
        label = "holdAlpha",
    )
    // Takes the same callback and states as the effect below; the press handler calls it once a
    // press ends.
    val holdLost = HoldLostAction(onHoldLost, isHoldingCompleteDelegate, isLoadingDelegate)

    // Keyed on Unit, so the effect is set up once when entering composition and disposed once when
    // leaving it.
    DisposableEffect(Unit, effect = HoldLostDisposableEffect(onHoldLost, isHoldingCompleteDelegate, isLoadingDelegate))

    Box(
        modifier = modifier
            .defaultMinSize(minHeight = 56.dp)
            .fillMaxWidth()
            .clip(LorvivikTheme.shapes.button)
            .background(LorvivikTheme.schemeColors.slateGrey)
            .semantics { testTag = tag }
            .onSizeChanged(WidthToDpUpdater(density, widthDelegate))
            .pointerInput(holdTimeMillis) {
                // Keyed on holdTimeMillis, so the detector restarts when the hold time changes;
                // once the hold is complete, a new press does nothing.
                detectTapGestures(onPress = {
                    if (!isHoldingCompleteDelegate.readHoldingComplete()) {
                        isLoadingDelegate.writeLoading(isLoading = true)
                        // Suspends until the pointer goes up or the gesture is cancelled. holdLost
                        // runs in both cases, including a release that comes after the fill
                        // completed.
                        tryAwaitRelease()
                        holdLost()
                    }
                })
            },
        contentAlignment = Alignment.Center,
    ) {
        // Fill layer, drawn before the Row so it sits behind the label, and anchored at the start
        // edge so it grows from there.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(fillWidth)
                .fillMaxHeight()
                .background(LorvivikTheme.schemeColors.primary),
        )
        // The alpha State itself is handed to the updater, so its value can be read when the layer
        // block runs.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .graphicsLayer(AlphaLayerUpdater(contentAlpha)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (buttonDrawable != 0) {
                Icon(
                    painter = painterResource(id = buttonDrawable),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = LorvivikTheme.schemeColors.white,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(text = buttonText, color = LorvivikTheme.schemeColors.white)
        }
    }
}
