package com.lorvivik.protect.components.compose.components.cell.playerbutton

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Displays microphone button.
 * @param isEnabled check if button is enabled to be interacted
 * @param nbWaves number of wave rings shown while active
 * @param onClick triggered when clicking on the button.
 */

val microphoneButtonSize = 72.dp
val microphoneIconSize = 40.dp

@Composable
fun MicrophoneButton(
    isEnabled: Boolean = true,
    nbWaves: Int = 3,
    onClick: () -> Unit
) {
    var isActive by remember { mutableStateOf(false) }
    // Rebuilt on every composition and stays empty unless enabled and active, so the click handler
    // only sees rings created by the last composition.
    var waves: List<Animatable<Float, AnimationVector1D>> = emptyList()

    // One cycle lasts 1000 ms per wave, e.g. 3 waves give 3000 ms, and Restart jumps back to 0
    // each cycle.
    val wavesAnimSpec = infiniteRepeatable<Float>(
        animation = tween(1000 * nbWaves, easing = FastOutLinearInEasing),
        repeatMode = RepeatMode.Restart,
    )

    // Scope used to launch the wave animations from the click handler.
    val scope = rememberCoroutineScope()

    // Create a list of Animatable objects to control the scale of each halo ring.
    // We use remember to ensure these are stable across recompositions.
    // We only animate while active.
    if (isEnabled && isActive) {
        // remember runs once per index, so the Animatables survive recomposition only while
        // nbWaves and this branch stay the same; leaving the branch drops them and re-entering
        // starts again from 0. With nbWaves of 0 the range is empty and no ring is drawn.
        waves = (1..nbWaves).map { remember { Animatable(0f) } }
        waves.forEachIndexed { idx, wave ->
            LaunchedEffect(wave) {
                // Stagger the animation for a ripple effect
                delay(idx * 700L)
                // The spec is infinite, so this never returns; it ends only when the effect leaves
                // composition and its coroutine is cancelled. Offsets are 700 ms apart, e.g. 0,
                // 700 and 1400 ms for 3 waves.
                wave.animateTo(1f, animationSpec = wavesAnimSpec)
            }
        }
    }

    Box(
        modifier = Modifier
            .clickable(
                enabled = isEnabled,
                onClick = {
                    isActive = !isActive
                    onClick()
                    if (isActive) waves.forEachIndexed { idx, wave ->
                        scope.launch {
                            // Stagger the animation for a ripple effect
                            delay(idx * 700L)
                            // A new animateTo on the same Animatable replaces any animation
                            // already running on it.
                            wave.animateTo(1f, animationSpec = wavesAnimSpec)
                        }
                    }
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // This is the container for the active halo rings.
        if (isEnabled && isActive) {
            // Rings are drawn before the base button, so they sit behind it.
            waves.forEach { wave ->
                // Get the individual animation value for this ring
                val scaleFactor = wave.value
                Box(
                    // Each ring starts at 50.dp and is scaled up by the graphics layer
                    modifier = Modifier
                        .size(50.dp)
                        .align(Alignment.Center)
                        .graphicsLayer {
                            // The ring grows from 50 dp at 0 to 2.1 times that, 105 dp, at 1,
                            // which goes past the 72 dp button.
                            scaleX = 1f + scaleFactor * 1.1f
                            scaleY = 1f + scaleFactor * 1.1f
                            // Opacity falls as the ring grows, so it is fully transparent at its
                            // largest.
                            alpha = 1f - scaleFactor
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(LorvivikTheme.schemeColors.primary, CircleShape),
                    )
                }
            }
        }

        // The base button
        Box(
            modifier = Modifier
                .size(microphoneButtonSize)
                .align(Alignment.Center)
                .background(
                    LorvivikTheme.schemeColors.primary.copy(alpha = if (isEnabled) 1f else 0.5f),
                    CircleShape
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Shows the mic icon while active and the mute icon otherwise.
            Icon(
                painter = painterResource(
                    id = if (isActive) R.drawable.ic_mic_v2 else R.drawable.ic_mute_v2
                ),
                modifier = Modifier
                    .size(microphoneIconSize)
                    .align(Alignment.Center),
                contentDescription = "",
                tint = LorvivikTheme.schemeColors.white
            )
        }
    }
}

/**
 * Displays a microphone button with a pulsing halo animation when active.
 * @param isEnabled If the button is interactive.
 * @param onClick Callback for when the button is clicked.
 */

@Composable
fun MicrophoneHaloButton(
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // This state is held here, not passed in, so the caller only learns of changes through
    // onClick.
    var isActive by remember { mutableStateOf(false) }

    // 1. Define the animation.
    // We use an InfiniteTransition to create a continuous loop.
    val infiniteTransition = rememberInfiniteTransition()
    // A plain float in dp units: 72 + 28 = 100.
    val haloWidth = microphoneButtonSize.value + 28

    // 2. Animate the halo's size.
    // This grows the halo from the button size to the halo width and back.
    val animatedScale by infiniteTransition.animateFloat(
        initialValue = microphoneButtonSize.value,
        targetValue = haloWidth,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1500, // 1.5 seconds for one pulse cycle
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
    )

    // Main container, clipped to a circle sized for the largest halo.
    Box(
        modifier = Modifier
            .size(haloWidth.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // 3. Draw the halo in the background.
        // It is only drawn when the button is enabled and active.
        if (isEnabled && isActive) {
            // Size moves between 72 and 100 dp. With Reverse each direction takes 1500 ms, so
            // going out and back takes 3000 ms. The parent is clipped to 100 dp, so the halo never
            // draws past it.
            Box(
                modifier = Modifier
                    .size(animatedScale.dp)
                    .align(Alignment.Center)
                    // Use a circular brush for a smooth, radial glow effect.
                    .background(Brush.radialGradient(
                        colors = listOf(
                            LorvivikTheme.schemeColors.primary,
                            // Fade to transparent at the edge for a glow effect
                            LorvivikTheme.schemeColors.primary.copy(alpha = 0.8f),
                            LorvivikTheme.schemeColors.primary.copy(alpha = 0f)

                        ))
                        , CircleShape,
                    )
            )
        }

        // 4. Draw the button on top of the halo.
        Box(
            modifier = Modifier
                .size(microphoneButtonSize)
                .align(Alignment.Center)
                .clip(CircleShape) // Give the button its own shape
                .background(
                    when (isActive) {
                        // Background and border share one colour, so the border is not visible as
                        // a separate ring.
                        true -> LorvivikTheme.schemeColors.white
                        // A disabled button shows at half opacity.
                        false -> LorvivikTheme.schemeColors.primary.copy(alpha = if (isEnabled) 1f else 0.5f)
                    }
                )
                .border(1.dp, when (isActive) {
                    true -> LorvivikTheme.schemeColors.white
                    false -> LorvivikTheme.schemeColors.primary.copy(alpha = if (isEnabled) 1f else 0.5f)
                }, CircleShape)
                .clickable(enabled = isEnabled, onClick = {
                    isActive = !isActive
                    onClick()
                }),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(
                    id = if (isActive) R.drawable.ic_mic_v2 else R.drawable.ic_mute_v2
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(microphoneIconSize)
                    .align(Alignment.Center),
                tint = when (isActive) {
                    // The tint is the reverse of the background, so the icon stays visible on
                    // white when active.
                    true -> LorvivikTheme.schemeColors.primary
                    false -> LorvivikTheme.schemeColors.white
                }
            )
        }
    }
}

@CellPreview
@Composable
fun MicrophonePreview() {
    LorvivikTheme {
    }
}
