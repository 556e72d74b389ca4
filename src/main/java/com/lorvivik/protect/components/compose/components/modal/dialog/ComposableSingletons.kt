/*
 * Keeps one composable lambda, nested under DialogCellKt, that draws a DialogCell built from
 * placeholder string resources.
 */
package com.lorvivik.protect.components.compose.components.modal.dialog

import androidx.compose.runtime.Composable
import com.lorvivik.protect.components.R

/**
 * Composable lambda rendering a sample DialogCell.
 */
object ComposableSingletons {

    object DialogCellKt {
        internal val lambda1: @Composable (() -> Unit) =
            @Composable {
                // All four resource ids are loremIpsumTitle, so the title, the message and both
                // buttons show the same text.
                DialogCell(
                    DialogState(
                        titleRes = R.string.loremIpsumTitle,
                        messageRes = R.string.loremIpsumTitle,
                        primaryButtonContentRes = R.string.loremIpsumTitle,
                        secondaryButtonContentRes = R.string.loremIpsumTitle
                    )
                )
            }
    }
}
