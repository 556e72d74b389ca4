/*
 * Holds what TwoButtonsRowCell.setViewModel reads: the start button's text resource, its click
 * action, and the end button's own view model.
 */
package com.lorvivik.protect.components.cell.twobuttonsrow

import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

class TwoButtonsRowCellViewModel(
    val startButtonText: Int,
    val onStartButtonClick: () -> Unit,
    val endButtonViewModel: PrimaryButtonCellViewModel
) {

    var startButtonIdentifier: LorvivikViewTestIdentifier? = null

    constructor(
        startButtonText: Int,
        onStartButtonClick: () -> Unit,
        endButtonViewModel: PrimaryButtonCellViewModel,
        startButtonIdentifier: LorvivikViewTestIdentifier?
    ) : this(startButtonText, onStartButtonClick, endButtonViewModel) {
        // Runs after the primary constructor; as a var it can also be assigned later, but the cell
        // only reads it when setViewModel is called.
        this.startButtonIdentifier = startButtonIdentifier
    }
}
