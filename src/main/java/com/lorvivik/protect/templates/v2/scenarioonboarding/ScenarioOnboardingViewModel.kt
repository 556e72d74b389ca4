/*
 * Holds the content that ScenarioOnboarding binds into its cells: a toolbar, an illustration
 * resource id, a title, an optional bottom description and one required and one optional button.
 * The primary constructor takes the description model directly. The secondary constructors either
 * omit it, passing null, or build it from a text resource id.
 */
package com.lorvivik.protect.templates.v2.scenarioonboarding

import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentBoldInformationCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

class ScenarioOnboardingViewModel(
    val toolbar: ToolbarViewModel,
    var illustration: Int,
    val titleContent: TitleContentBoldInformationCellViewModel,
    val bottomDescription: SimpleTextCellViewModel? = null,
    var primaryButton: PrimaryButtonCellViewModel,
    var secondaryButton: SecondaryButtonCellViewModel? = null
) {
    /**
     * Passes null as the bottom description, so ScenarioOnboarding hides that cell.
     */
    constructor(
        toolbar: ToolbarViewModel,
        illustration: Int,
        titleContent: TitleContentBoldInformationCellViewModel,
        primaryButton: PrimaryButtonCellViewModel,
        secondaryButton: SecondaryButtonCellViewModel? = null
    ) : this(toolbar, illustration, titleContent, null, primaryButton, secondaryButton)

    /**
     * Builds the description with SimpleTextCellViewModel's single-argument constructor, taking a
     * text resource id.
     */
    constructor(
        toolbar: ToolbarViewModel,
        illustration: Int,
        titleContent: TitleContentBoldInformationCellViewModel,
        bottomDescriptionSrc: Int,
        primaryButton: PrimaryButtonCellViewModel,
        secondaryButton: SecondaryButtonCellViewModel? = null
    ) : this(toolbar, illustration, titleContent, SimpleTextCellViewModel(bottomDescriptionSrc), primaryButton, secondaryButton)
}
