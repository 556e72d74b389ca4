/*
 * Draws a themed Material 3 slider whose position lives in a MutableState owned by the caller, and
 * previews it once per provider value. Each drag reports the value to onSeekTo, then writes it
 * into that state so the thumb moves.
 */
package com.lorvivik.protect.components.compose.components.cell.videoprogressbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.compose.theme.LorvivikTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoProgressBar(
    modifier: Modifier = Modifier,
    sliderPosition: MutableState<Float>,
    onSeekTo: (Float) -> Unit
) {
    val interactionSource = MutableInteractionSource()

    // One colors object is passed to both the Slider and its custom Thumb, so the thumb and the
    // filled track share primaryDark.
    val colors = SliderDefaults.colors(
        thumbColor = LorvivikTheme.schemeColors.primaryDark,
        activeTrackColor = LorvivikTheme.schemeColors.primaryDark
    )

    // The onValueChange lambda is remembered with onSeekTo and sliderPosition as keys, so it is
    // rebuilt only when one of them changes.
    Slider(
        modifier = modifier,
        value = sliderPosition.value,
        onValueChange = remember(onSeekTo, sliderPosition) {
            { value ->
                onSeekTo(value)
                // The callback runs first, so while onSeekTo executes, sliderPosition still holds
                // the previous value.
                sliderPosition.value = value
            }
        },
        colors = colors,
        thumb = {
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.offset(y = 2.5.dp),
                colors = colors,
                thumbSize = DpSize(15.dp, 15.dp)
            )
        }
    )
}

@PreviewLightDark
@Composable
fun VideoProgressBarPreview(@PreviewParameter(SliderPositionPreviewProvider::class) startSliderPosition: Float) {
    // Remember keeps this state across recompositions, so the start value is applied once and
    // drags then take over.
    val sliderPosition = remember {
        mutableStateOf(startSliderPosition)
    }

    VideoProgressBar(
        sliderPosition = sliderPosition,
        onSeekTo = { value: Float ->
            sliderPosition.value = value
        }

    )
}
