/*
 * Holds the text for HighlightedTextCell, given either as format objects or as string resource
 * ids, one kind per constructor. The setters are private, so only the constructors assign the
 * fields.
 */
package com.lorvivik.protect.components.cell.highlightedText

import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats

/**
 * Cell used highlighted text
 */
class HighlightedTextCellViewModel: AbstractCellViewModel {

    constructor(
        highlightedText: SimpleStringFormats,
        beforeText: FormatStringFormats? = null,
        afterText: FormatStringFormats? = null
    ): super(ComponentType.HIGHLIGHTED_TEXT_TYPE) {
        this.highlightedText = highlightedText
        this.beforeText = beforeText
        this.afterText = afterText
    }

    /**
     * The format fields stay null here, while the resource constructor's ids of 0 mean no before
     * or after text.
     */
    constructor(
        @StringRes highlightedTextSrc: Int,
        @StringRes beforeTextSrc: Int = 0,
        @StringRes afterTextSrc: Int = 0
    ): super(ComponentType.HIGHLIGHTED_TEXT_TYPE) {
        this.highlightedTextSrc = highlightedTextSrc
        this.beforeTextSrc = beforeTextSrc
        this.afterTextSrc = afterTextSrc
    }

    /**
     * Nullable, unlike the other two ids, so after the format constructor this stays null while
     * beforeTextSrc and afterTextSrc stay 0.
     */
    var highlightedTextSrc: Int? = null
        private set
    var beforeTextSrc: Int = 0
        private set
    var afterTextSrc: Int = 0
        private set
    var highlightedText: SimpleStringFormats? = null
        private set
    var beforeText: FormatStringFormats? = null
        private set
    var afterText: FormatStringFormats? = null
        private set
}
