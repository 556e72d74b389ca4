/*
 * Draws the app's top bar in Compose from an AppToolbarState. The state's title, start and end
 * content fill the three slots of a Material 3 centre-aligned bar, and its ToolbarStyle sets the
 * bar colour. The same style also sets the tint of every button drawn with toolbarIconColor. The
 * button and title composables below are the pieces that go into those slots, and each takes the
 * style, or a primary flag, so that it can colour itself to match the bar. Both colour helpers are
 * composable functions that read LorvivikTheme, so they can only be called during composition.
 */
package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Toolbar drawn from an [AppToolbarState]: start button, centred title and end button, coloured
 * after the state's [ToolbarStyle].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppToolbarCompose(appToolbarState: AppToolbarState) {
    // The title and start slots call the result of their content function inside the slot lambda.
    // The actions slot is given the end content value itself, so that value has to be a RowScope
    // extension lambda, which is what the actions parameter expects. Only the container colour is
    // overridden, and every other bar colour keeps the Material default.
    CenterAlignedTopAppBar(
        title = { AppToolbarTitleContent(appToolbarState)() },
        navigationIcon = { AppToolbarStartButtonContent(appToolbarState)() },
        actions = AppToolbarEndButtonContent(appToolbarState),
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = toolbarContainerColor(appToolbarState.toolbarStyle),
        ),
    )
}

/**
 * Picks the bar background for each style. The when has no else branch, so a new ToolbarStyle
 * value will not compile here, or in toolbarIconColor, until it gets a colour in both.
 */
@Composable
private fun toolbarContainerColor(toolbarStyle: ToolbarStyle): Color = when (toolbarStyle) {
    ToolbarStyle.WhiteToolbar -> LorvivikTheme.componentColors.backgroundCell
    ToolbarStyle.PrimaryToolbar -> LorvivikTheme.schemeColors.primary
    ToolbarStyle.TransparentToolbar -> LorvivikTheme.schemeColors.transparent
}

/**
 * Icon colour of the toolbar buttons: primary on the white toolbar, white on the others.
 */
@Composable
private fun toolbarIconColor(toolbarStyle: ToolbarStyle): Color = when (toolbarStyle) {
    ToolbarStyle.WhiteToolbar -> LorvivikTheme.schemeColors.primary
    ToolbarStyle.PrimaryToolbar, ToolbarStyle.TransparentToolbar -> LorvivikTheme.schemeColors.white
}

/**
 * Icon button of the toolbar; a disabled button takes the disabled primary colour.
 */
@Composable
fun ToolbarButton(
    modifier: Modifier = Modifier,
    iconDrawable: Int,
    onClick: () -> Unit,
    isEnable: Boolean = true,
    toolbarStyle: ToolbarStyle,
) {
    // When isEnable is false, IconButton ignores taps, so onClick is not called. The tint then
    // switches to primaryDisable whatever the style is.
    IconButton(modifier = modifier, onClick = onClick, enabled = isEnable) {
        // A null contentDescription gives the icon no spoken label for accessibility services.
        // iconDrawable must be a drawable resource id that painterResource can load.
        Icon(
            painter = painterResource(id = iconDrawable),
            contentDescription = null,
            tint = if (isEnable) toolbarIconColor(toolbarStyle) else LorvivikTheme.schemeColors.primaryDisable,
        )
    }
}

/**
 * Back arrow at the start of the toolbar.
 */
@Composable
fun ToolbarBackButton(onBack: () -> Unit, toolbarStyle: ToolbarStyle) {
    // Unlike ToolbarButton this has no enabled flag, so it always takes taps and always uses the
    // style's icon colour.
    IconButton(onClick = onBack) {
        Icon(
            painter = painterResource(id = R.drawable.ic_nav_back),
            contentDescription = "back",
            tint = toolbarIconColor(toolbarStyle),
        )
    }
}

/**
 * Close cross at the start of the toolbar.
 */
@Composable
fun ToolbarCloseButton(onClose: () -> Unit, toolbarStyle: ToolbarStyle) {
    // Uses the Material Close vector instead of a drawable resource. Like the back button, it is
    // always enabled.
    IconButton(onClick = onClose) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "close",
            tint = toolbarIconColor(toolbarStyle),
        )
    }
}

/**
 * Single-line toolbar title, white on the primary toolbar and primary elsewhere.
 */
@Composable
fun ToolbarTitle(title: String, isPrimaryToolbar: Boolean, isUppercase: Boolean = true) {
    // Kotlin's uppercase() is locale-invariant, so "Settings" becomes "SETTINGS"; pass isUppercase
    // = false to keep the given casing. The text colour follows the isPrimaryToolbar flag, not a
    // ToolbarStyle. A caller on the transparent toolbar, whose icons are white, therefore gets the
    // primary text style unless it passes true. Titles longer than one line are cut and end with
    // an ellipsis.
    Text(
        text = if (isUppercase) title.uppercase() else title,
        modifier = Modifier.semantics(properties = ToolbarTitleSemantics),
        style = if (isPrimaryToolbar) LorvivikTheme.lorvivikFontStyles.h3White else LorvivikTheme.lorvivikFontStyles.h3Primary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
