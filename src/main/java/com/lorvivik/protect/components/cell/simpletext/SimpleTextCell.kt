/*
 * Shows one styled text view whose content and look come from a SimpleTextCellViewModel.
 * setViewModel first subscribes to the view model's text and style subjects, then applies the
 * identifier, text sources, style and gravity, then an optional click action. Later emissions are
 * handled on the main thread and write back into the view model as well as the view, and the Style
 * mapping written in both places must change together.
 */
package com.lorvivik.protect.components.cell.simpletext

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.SimpleTextCellBinding
import com.lorvivik.protect.components.helper.formatter.DrawableStringFormats
import com.lorvivik.protect.components.helper.formatter.StringResWithLeftDrawableFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SimpleTextCell : AbstractConstraintLayoutComponent {
    /**
     * Each value picks one text appearance and an alignment; only TITLE_SECTION and TEXT_START
     * align to the start, the rest center.
     */
    enum class Style {
        TITLE_SECTION, TITLE_CENTER, TITLE_BOLD_CENTER, TEXT_START, DESCRIPTION_CENTER,
        BOLD_INFORMATION_CENTER, INFORMATION_CENTER, BOLD_WARNING_CENTER, WARNING_CENTER
    }

    internal lateinit var simpleTextCellBinding: SimpleTextCellBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable() = R.styleable.SimpleTextCell

    override fun getLayout() = R.layout.simple_text_cell

    override fun initViews(stylesAttributes: TypedArray) {
        simpleTextCellBinding = dataBinding as SimpleTextCellBinding
    }

    fun setViewModel(vm: SimpleTextCellViewModel) {
        addObservables(vm)

        simpleTextCellBinding.stcTextView.run {
            setViewIdentifier(this, vm.cellIdentifier)

            // The three sources are applied in turn, so when more than one is set the later call
            // overwrites the text; a null drawable text leaves the view untouched.
            setTextRsc(vm.textSrc, this)
            setTextInTextView(this, vm.textWithFormats)
            setTextInTextView(this, vm.textWithDrawable)

            // Example: the default DESCRIPTION_CENTER maps to TextStyles_DescriptionCell and,
            // through the else branch below, Gravity.CENTER.
            setTextStyle(
                when (vm.state) {
                    Style.TITLE_SECTION -> R.style.TextStyles_TitleSection
                    Style.TITLE_CENTER -> R.style.TextStyles_TitlePagePrimary
                    Style.TITLE_BOLD_CENTER -> R.style.TextStyles_H3SlateGrey
                    Style.DESCRIPTION_CENTER -> R.style.TextStyles_DescriptionCell
                    Style.BOLD_INFORMATION_CENTER -> R.style.TextStyles_H3Primary
                    Style.INFORMATION_CENTER -> R.style.TextStyles_TextPrimary
                    Style.BOLD_WARNING_CENTER -> R.style.TextStyles_WarningMessage
                    Style.WARNING_CENTER -> R.style.TextStyles_DeleteLabel
                    Style.TEXT_START -> R.style.TextStyles_LabelCell
                }, this
            )
            gravity = when (vm.state) {
                Style.TITLE_SECTION -> Gravity.START
                Style.TEXT_START -> Gravity.START
                else -> Gravity.CENTER
            }
        }
        // Only attached when the view model carries an action, as the constructor taking a click
        // action sets.
        vm.onClickAction?.let { setCellClickListener(it) }
    }

    /**
     * Chooses a formatter by subtype, the left-centered variant passing true to the same formatter
     * class; the when lists both subtypes without an else. A null argument does nothing, so
     * optional fields can be passed straight in.
     */
    fun setTextInTextView(textView: TextView, stringWithDrawable: DrawableStringFormats?) {
        stringWithDrawable?.let {
            val formatter = when (it) {
                is DrawableStringFormats.StringResWithLeftDrawable ->
                    StringResWithLeftDrawableFormatter(it.stringRes, it.drawableRes)
                is DrawableStringFormats.StringResWithLeftCenteredDrawable ->
                    StringResWithLeftDrawableFormatter(it.stringRes, it.drawableRes, true)
            }
            // SPANNABLE makes the TextView keep the text as a Spannable whose spans can be changed
            // later.
            textView.setText(formatter.getText(textView), TextView.BufferType.SPANNABLE)
        }
    }

    // Keeps the text and the style in sync with the view model's subjects
    private fun addObservables(vm: SimpleTextCellViewModel) {
        // Dropping earlier subscriptions first keeps a rebound cell from also reacting to a
        // previous view model's subjects.
        disposable.clear()
        // Since text is a BehaviorSubject, its latest value, if any, arrives right after
        // subscribing, so text from the formatted-text constructor is applied again here; the view
        // is touched only on the main thread.
        disposable.add(
            vm.text
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Written back so a later bind of this view model shows the newest text.
                    vm.textWithFormats = it
                    simpleTextCellBinding.stcTextView.run {
                        setTextInTextView(this, vm.textWithFormats)
                    }
                }
        )
        disposable.add(
            vm.textStyle
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Stored so later binds use the new style; emitting TEXT_START, for example,
                    // switches to TextStyles_LabelCell with start gravity.
                    vm.state = it
                    setTextStyle(
                        when (vm.state) {
                            SimpleTextCell.Style.TITLE_SECTION -> R.style.TextStyles_TitleSection
                            SimpleTextCell.Style.TITLE_CENTER -> R.style.TextStyles_TitlePagePrimary
                            SimpleTextCell.Style.DESCRIPTION_CENTER -> R.style.TextStyles_DescriptionCell
                            SimpleTextCell.Style.INFORMATION_CENTER -> R.style.TextStyles_TextPrimary
                            SimpleTextCell.Style.BOLD_WARNING_CENTER -> R.style.TextStyles_WarningMessage
                            SimpleTextCell.Style.TITLE_BOLD_CENTER -> R.style.TextStyles_H3SlateGrey
                            SimpleTextCell.Style.BOLD_INFORMATION_CENTER -> R.style.TextStyles_H3Primary
                            SimpleTextCell.Style.WARNING_CENTER -> R.style.TextStyles_DeleteLabel
                            SimpleTextCell.Style.TEXT_START -> R.style.TextStyles_LabelCell
                        }, simpleTextCellBinding.stcTextView
                    )
                    simpleTextCellBinding.stcTextView.run {
                        gravity = when (vm.state) {
                            Style.TITLE_SECTION -> Gravity.START
                            // Listed on its own but gives the same CENTER as the else branch,
                            // matching setViewModel.
                            Style.TITLE_BOLD_CENTER -> Gravity.CENTER
                            Style.TEXT_START -> Gravity.START
                            else -> Gravity.CENTER
                        }
                    }
                }
        )
    }
}
