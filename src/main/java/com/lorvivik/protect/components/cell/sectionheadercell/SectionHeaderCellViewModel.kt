/*
 * Carries the formatted title for a section header cell and tags it with the section header
 * component type.
 */
package com.lorvivik.protect.components.cell.sectionheadercell

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats

class SectionHeaderCellViewModel(val title: SimpleStringFormats) :
        AbstractCellViewModel(ComponentType.SECTION_HEADER_TYPE)
