/*
 * Shows a label and a Material switch in a fixed-height row on the cell background. The switch is
 * controlled: its checked value is read from switchState.isCheck on each recomposition, so it
 * moves only when that state changes. A listener holding both the state and the callback handles
 * each toggle.
 */
package com.lorvivik.protect.components.compose.components.cell.switch_

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.divider.CellDivider
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Cell with a label and a switch. A change is written to [switchState] first, then handed to
 * [onSwitchChange].
 */
@Composable
fun SwitchCell(
    @StringRes label: Int,
    switchState: SwitchState,
    onSwitchChange: (Boolean) -> Unit,
    isSeparatorVisible: Boolean = true,
) {
    Column(modifier = Modifier.fillMaxWidth().background(LorvivikTheme.componentColors.backgroundCell)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.myfox_row_height))
                .padding(horizontal = dimensionResource(id = R.dimen.myfox_margin_small)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Same style and colour as the label in LabelCell, so the two kinds of row look alike.
            Text(
                text = stringResource(id = label),
                style = LorvivikTheme.lorvivikFontStyles.labelCell,
                color = LorvivikTheme.componentColors.textSlateGrey,
            )
            // Pushes the switch to the end edge.
            Spacer(Modifier.weight(1F))
            // Checked colours come from the theme, while unchecked ones keep the Material
            // defaults.
            Switch(
                checked = switchState.isCheck,
                onCheckedChange = SwitchChangeListener(switchState, onSwitchChange),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = LorvivikTheme.schemeColors.white,
                    checkedTrackColor = LorvivikTheme.schemeColors.primary,
                ),
            )
        }
        // Shown by default.
        if (isSeparatorVisible) {
            CellDivider()
        }
    }
}
