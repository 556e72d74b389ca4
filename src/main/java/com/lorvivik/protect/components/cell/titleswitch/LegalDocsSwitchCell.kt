/*
 * Binds a LegalDocsSwitchCellViewModel to a row that holds a switch and a tappable link text. The
 * base component supplies the layout and styleable and hands its dataBinding to initViews.
 * setViewModel then applies the view model's tint, link text, background and test identifier, and
 * routes switch and link events to the view model's callbacks.
 */
package com.lorvivik.protect.components.cell.titleswitch

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.LegalDocsSwitchCellBinding

class LegalDocsSwitchCell : AbstractConstraintLayoutComponent {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray =
        R.styleable.LegalDocsSwitchCell

    /**
     * Only initViews sets this field, and setViewModel reads it, so calling setViewModel before
     * initViews has run throws for an uninitialized lateinit property.
     */
    private lateinit var legalDocsSwitchCellBinding: LegalDocsSwitchCellBinding

    override fun getLayout(): Int {
        return R.layout.legal_docs_switch_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        legalDocsSwitchCellBinding = dataBinding as LegalDocsSwitchCellBinding
    }

    fun setViewModel(vm: LegalDocsSwitchCellViewModel) {
        vm.let {
            setSwitchTint(
                it.switchTint,
                legalDocsSwitchCellBinding.tscSwitchRight as SwitchCompat
            )
            legalDocsSwitchCellBinding.tscLink.text =
                it.formatter.getText(legalDocsSwitchCellBinding.tscLink)
            // backgroundColor holds a drawable resource id, not a color value, and its default is
            // a drawable.
            legalDocsSwitchCellBinding.legalDocsSwitchCell.background =
                ContextCompat.getDrawable(context, it.backgroundColor)
            legalDocsSwitchCellBinding.tscSwitchRight.setOnCheckedChangeListener { _, isChecked ->
                it.onCheckedChangeAction.invoke(isChecked)
            }
            legalDocsSwitchCellBinding.tscLink.setOnClickListener { _ ->
                it.onReadLegalDocsAction.invoke()
            }
            setViewIdentifier(
                legalDocsSwitchCellBinding.tscSwitchRight,
                it.switchIdentifier
            )
        }
    }
}
