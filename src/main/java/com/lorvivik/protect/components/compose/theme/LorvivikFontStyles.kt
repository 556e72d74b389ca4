/*
 * Bundles thirty-nine Compose TextStyle values into one object, with one read-only property for
 * each named text role.
 */
package com.lorvivik.protect.components.compose.theme

import androidx.compose.ui.text.TextStyle

/**
 * No parameter has a default, so every style must be passed when an instance is built. Because
 * this is a data class, equality and hashCode compare all thirty-nine styles, and copy can replace
 * a single style, for example copy(link = otherStyle), while keeping the rest.
 */
data class LorvivikFontStyles(
    val titlePagePrimary: TextStyle,
    val titlePageSlateGrey: TextStyle,
    val titlePageWhite: TextStyle,
    val h1: TextStyle,
    val numberContact: TextStyle,
    val h2: TextStyle,
    val h3Primary: TextStyle,
    val h3White: TextStyle,
    val h3SlateGrey: TextStyle,
    val titleSection: TextStyle,
    val titleBold: TextStyle,
    val textPrimary: TextStyle,
    val textSlateGrey: TextStyle,
    val textWhite: TextStyle,
    val description: TextStyle,
    val mandatoryText: TextStyle,
    val textStatus: TextStyle,
    val link: TextStyle,
    val titleErrorPage: TextStyle,
    val textErrorPage: TextStyle,
    val labelBtnPrimary: TextStyle,
    val labelBtnWhite: TextStyle,
    val labelBtnSlateGrey: TextStyle,
    val labelH3: TextStyle,
    val labelCell: TextStyle,
    val labelInput: TextStyle,
    val addLabelCell: TextStyle,
    val descriptionCell: TextStyle,
    val deleteLabel: TextStyle,
    val warningMessage: TextStyle,
    val bigPrice: TextStyle,
    val mediumPrice: TextStyle,
    val littlePrice: TextStyle,
    val labelHeaderFooter: TextStyle,
    val inputTitle: TextStyle,
    val inputCodePrimary: TextStyle,
    val inputCodeSecretPrimary: TextStyle,
    val inputCodeBeige: TextStyle,
    val inputCodeSecretBeige: TextStyle
)
