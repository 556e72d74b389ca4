/*
 * Builds a screen whose large header illustration fades and slides away as the body scrolls. A
 * scrolling body, a toolbar with a small background image, and the illustration are stacked in one
 * Box, and all three read the same ScrollState. Each graphicsLayer block reads scroll.value to set
 * alpha and vertical offset, so the layers move at different rates. The illustration also writes
 * its current alpha into state, and that state decides where to snap the scroll once the user
 * stops scrolling.
 */
package com.lorvivik.protect.templates.compose

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.toolbar.AppToolbarCompose
import com.lorvivik.protect.components.compose.toolbar.AppToolbarState
import com.lorvivik.protect.components.compose.toolbar.ToolbarButtonType
import com.lorvivik.protect.components.compose.toolbar.ToolbarStyle
import com.lorvivik.protect.templates.R

/**
 * The toolbar and header heights add up to 284dp; both the fade distance and the illustration's
 * height use that sum.
 */
private val toolbarHeight = 64.dp
private val headerHeight = 220.dp

@Composable
fun FlexibleHeaderScreen(
    appToolbarState: AppToolbarState,
    headerImage: Int,
    body: @Composable () -> Unit,
) {
    val scroll = rememberScrollState() // Shared by the body, the toolbar and the illustration

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = LorvivikTheme.componentColors.backgroundApp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Later Box children draw on top, so this order puts the body under the toolbar and the
        // illustration.
        FlexibleHeaderBody(scroll, body)
        FlexibleHeaderToolbar(appToolbarState, scroll)
        FlexibleHeaderIllustration(headerImage, scroll)
    }
}

@Composable
fun FlexibleHeaderBody(
    scroll: ScrollState, // Externalized state, use it to link in both Toolbar & Illustration.
    cells: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.verticalScroll(scroll),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status bar padding pushes the coloured block and the cells below the system status
        // bar.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
        )
        // This 190dp block in the primary colour scrolls with the cells and sits behind the
        // illustration.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(190.dp)
                .background(color = LorvivikTheme.schemeColors.primary),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(toolbarHeight),
        )
        // Minimum height: the screen height minus the toolbar and header heights.
        val configuration = LocalConfiguration.current

        // On a 640dp-tall screen the cells get at least 640 - 284 = 356dp, even when they are
        // empty.
        Column(
            modifier = Modifier.defaultMinSize(
                minHeight = configuration.screenHeightDp.dp - (toolbarHeight + headerHeight),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            cells()
        }
    }
}

@Composable
fun FlexibleHeaderToolbar(
    appToolbarState: AppToolbarState,
    scroll: ScrollState,
) {
    // The image comes after the toolbar column, so it is drawn over the toolbar.
    Box(
        modifier = Modifier,
        // Stacking elements
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppToolbarCompose(appToolbarState = appToolbarState)
        }

        Image(
            painter = painterResource(id = R.drawable.header_bg_small),
            contentDescription = "",
            modifier = Modifier
                .graphicsLayer {
                    // Animations are here
                    alpha = 1 - (scroll.value / (headerHeight + toolbarHeight).toPx())
                    // The image moves up by only a tenth of the scroll distance.
                    translationY = -scroll.value * 0.1f // Parallax effect
                },
        )
    }
}

@Composable
fun FlexibleHeaderIllustration(
    headerImage: Int,
    scroll: ScrollState,
) {
    //Specifies the alpha value based on the scroll offset
    var alphaValue by remember {
        mutableFloatStateOf(1f)
    }

    //Facilitates to specify the new scroll position of the content
    var scrollTo by remember {
        mutableIntStateOf(0)
    }

    //Facilitates auto scroll action based on the stopped the scroll offset
    var shouldScroll by remember {
        mutableStateOf(false)
    }

    // The effect restarts whenever either key changes. Resetting shouldScroll afterwards restarts
    // it once more, and that run finds the flag false and does nothing.
    LaunchedEffect(key1 = shouldScroll, key2 = scrollTo) {
        if (shouldScroll) {
            scroll.animateScrollTo(
                scrollTo,
                tween(200),
            )
            shouldScroll = false
        }
    }

    // Snaps only once the user has stopped scrolling. Alpha above 0.4 returns to the top, and
    // alpha up to 0.4 scrolls to 200dp in pixels. Alpha 0.4 is reached at a scroll of about 170dp.
    // An alpha of exactly 1 or 0, or resting on the 200dp point, leaves the position alone.
    if (!scroll.isScrollInProgress) {
        // The density is needed to turn the 200dp snap point into the pixel units that ScrollState
        // uses.
        val density = LocalDensity.current
        when {
            alphaValue > 0.4 && alphaValue < 1.0 -> {
                scrollTo = 0
                shouldScroll = true
            }
            // The inequality check stops a new animation once the scroll already rests at the
            // target. At 200dp the alpha is about 1 - 200/284 ≈ 0.30, so this branch still matches
            // there.
            alphaValue > 0f && alphaValue <= 0.4 && scroll.value != with(density) { 200.dp.toPx().toInt() } -> {
                scrollTo = with(density) { 200.dp.toPx().toInt() }
                shouldScroll = true
            }
        }
    }

    Box(
        modifier = Modifier
            .graphicsLayer {
                // The whole illustration Box moves up half the scroll distance.
                translationY = -scroll.value.toFloat() / 2
            },
        // Stacking elements
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This transparent box gives the stack its 284dp height, matching the Image below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(toolbarHeight + headerHeight)
                    .background(Color.Transparent),
            )
        }
        Image(
            painter = painterResource(id = headerImage),
            modifier = Modifier
                .fillMaxWidth()
                .height(toolbarHeight + headerHeight)
                .graphicsLayer {
                    // The alpha is forced to 0 past 284dp of scroll, or when the scroll sits at
                    // its end beyond 170dp. Otherwise it follows the same formula as the toolbar
                    // image. For example, at 100dp the alpha is about 0.65, which the snap logic
                    // sends back to the top.
                    alphaValue =
                        if (scroll.value.toDp() <= toolbarHeight + headerHeight && !(scroll.value == scroll.maxValue && scroll.value.toDp() > 170.dp)) {
                            1f - (scroll.value / (headerHeight + toolbarHeight).toPx())
                        } else {
                            0f
                        }

                    alpha = alphaValue

                    // This adds to the Box's half-rate offset, so the illustration moves up at the
                    // full scroll rate.
                    translationY = -scroll.value * 0.5f // Parallax effect
                },
            contentScale = ContentScale.None,
            contentDescription = null,
            alignment = Alignment.BottomCenter,
        )
    }
}

@CellPreview
@Composable
fun SettingsScreenPreview() {
    // The preview toolbar has empty click handlers, so its buttons do nothing.
    val toolbarState = AppToolbarState(
        title = "Settings screen",
        startButton = ToolbarButtonType.BackButton(
            onBack = {
            },
        ),
        endButton = ToolbarButtonType.GenericButton(
            iconDrawable = R.drawable.ic_nav_back,
            onClick = { },
            testTag = "tag",
        ),
        toolbarStyle = ToolbarStyle.PrimaryToolbar,
    )
    LorvivikTheme {
        // Even with an empty body, the minimum height on the cells column still gives the preview
        // some content below the header.
        FlexibleHeaderScreen(
            appToolbarState = toolbarState,
            headerImage = R.drawable.ic_mfa_nok,
            body = {
            },
        )
    }
}
