/*
 * Extends the title-content cell with a centred bold information line shown below it. initViews
 * casts the binding. setViewModel then passes the nested title-content view model to the embedded
 * cell and shows or hides the information text. setViewModel reads the lateinit binding, so
 * initViews must have run first.
 */
package com.lorvivik.protect.components.cell.titlecontent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import androidx.annotation.StringRes

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCell
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCellViewModel
import com.lorvivik.protect.components.databinding.TitleContentCellBoldInformationBinding

class TitleContentBoldInformationCell : TitleContentCell {

    private lateinit var titleContentBoldInformationCellBinding: TitleContentCellBoldInformationBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        attributeSetId: Int
    ) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray = R.styleable.TitleSwitchPrimaryInformationCell

    override fun getLayout(): Int = R.layout.title_content_cell_bold_information

    override fun initViews(stylesAttributes: TypedArray) {
        titleContentBoldInformationCellBinding = dataBinding as TitleContentCellBoldInformationBinding
    }

    fun setViewModel(vm: TitleContentBoldInformationCellViewModel) {
        // The embedded title-content cell gets its own view model, so its subscriptions and texts
        // are handled by TitleContentCell.setViewModel.
        titleContentBoldInformationCellBinding.tcc.setViewModel(vm.titleContentCell)
        setDescription(vm.information)
    }

    /**
     * Shows the bold text only for a non-null, non-zero resource id. Null and 0 both end with the
     * view set to GONE. Any other id makes it VISIBLE with a SimpleTextCell view model in the
     * BOLD_INFORMATION_CENTER style.
     */
    private fun setDescription(@StringRes descriptionSrc: Int?) {
        with(titleContentBoldInformationCellBinding) {
            descriptionSrc?.let {
                if (it != 0) {
                    tccBoldInformation.visibility = View.VISIBLE
                    tccBoldInformation.setViewModel(
                            SimpleTextCellViewModel(
                                    it,
                                    SimpleTextCell.Style.BOLD_INFORMATION_CENTER
                            )
                    )
                    // Makes the let block non-null, so the elvis branch below is skipped. The else
                    // branch's null is what sends an id of 0 into that branch.
                    Unit
                } else {
                    null
                }
            } ?: tccBoldInformation.run {
                visibility = View.GONE
            }
        }

    }
}
