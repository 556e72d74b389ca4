/*
 * Holds the data that AnimatedHeaderContent.setViewModel reads. The constructor requires the
 * toolbar, illustration, animation file and title content. The buttons and the transition default
 * to null, and a null there hides the matching view.
 */
package com.lorvivik.protect.templates.v2.animatedheadercontent

import androidx.annotation.DrawableRes
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.helper.AnimationTransition
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

class AnimatedHeaderContentViewModel {

    /**
     * Declared nullable, yet the only constructor takes a non-null toolbar, so this value is never
     * null after construction.
     */
    val toolbar: ToolbarViewModel?
    @DrawableRes
    val illustration: Int
    /**
     * Not a constructor parameter, so it can only be set after construction; while null, no test
     * identifier is applied to the header image.
     */
    var illustrationIdentifier: LorvivikViewTestIdentifier? = null

    /**
     * An empty string here makes the view skip the animation entirely.
     */
    val animationFile: String
    val titleContent: TitleContentCellViewModel
    val primaryButton: PrimaryButtonCellViewModel?
    val secondaryButton: SecondaryButtonCellViewModel?
    val transition : AnimationTransition?

    constructor(toolbar: ToolbarViewModel,
                @DrawableRes illustration: Int,
                animationFile: String,
                titleContent: TitleContentCellViewModel,
                primaryButton: PrimaryButtonCellViewModel? = null,
                secondaryButton: SecondaryButtonCellViewModel? = null,
                transition: AnimationTransition? = null)
    {
        this.toolbar = toolbar
        this.illustration = illustration
        this.animationFile = animationFile
        this.primaryButton = primaryButton
        this.secondaryButton = secondaryButton
        this.titleContent = titleContent
        this.transition = transition
    }

}
