/*
 * Data binding adapters that map layout attributes onto views. The android:text adapter resolves a
 * FormatStringFormats to text using the view's context. The android:src adapter sets an image
 * resource, and the viewModel adapters hand each cell or toolbar its model. The android:tag and
 * android:contentDescription adapters resolve a LorvivikViewTestIdentifier to a string. Data
 * binding chooses among the same-named viewModel adapters by the declared types of the view and
 * value, so each overload is keyed on one view class. All methods are @JvmStatic, so generated
 * binding code can call them on the object without an instance.
 */
package com.lorvivik.protect.components.helper

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import com.lorvivik.protect.components.cell.buttonLink.ButtonLinkCell
import com.lorvivik.protect.components.cell.buttonLink.ButtonLinkCellViewModel
import com.lorvivik.protect.components.cell.icontitle.IconTitleCell
import com.lorvivik.protect.components.cell.icontitle.IconTitleCellViewModel
import com.lorvivik.protect.components.cell.title.TitleCell
import com.lorvivik.protect.components.cell.title.TitleCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCell
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.cell.titleloading.TitleLoadingCell
import com.lorvivik.protect.components.cell.titleloading.TitleLoadingCellViewModel
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.StringPrefixFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceListFormatter
import com.lorvivik.protect.components.helper.formatter.StringSplitFormatter
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.components.toolbar.Toolbar
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

/**
 * Custom data binding adapters
 */
object LorvivikProtectComponentsDataBindingAdapters {

    /**
     * Use a formatter to set spannable text to the textview
     */
    @BindingAdapter("android:text")
    @JvmStatic
    fun setTextInTextView(textView: TextView, stringFormat: FormatStringFormats?) {
        // A null format leaves the current text as it is rather than clearing it. The when is an
        // expression over a sealed class, so it must cover every subtype; a new
        // FormatStringFormats subclass will not compile until a branch is added here.
        stringFormat?.let { format ->
            val string = when (format) {
                is FormatStringFormats.StringSimple -> format.string
                is FormatStringFormats.StringRes -> textView.context.getString(format.string)
                is FormatStringFormats.StringResArgument -> format.getFormattedString(textView.context)
                is FormatStringFormats.StringConcat -> format.getFormattedString(textView.context)
                is FormatStringFormats.StringSimpleArgument -> format.getFormattedString(textView.context)
                is FormatStringFormats.StringReplace -> StringReplaceFormatter(format.string, format.keyToReplace, format.stringToPlace).getText(textView)
                is FormatStringFormats.PrefixString -> StringPrefixFormatter(format.string, format.prefix, format.separator).getText(textView)
                is FormatStringFormats.SplitString -> StringSplitFormatter(format.string, format.keyToSplit, format.index).getText(textView)
                is FormatStringFormats.StringReplaceListFormatter -> StringReplaceListFormatter(format.resource, format.keys).getText(textView)
            }
            textView.text = string
        }
    }

    /**
     * Used to set [AppCompatImageView] source drawable from xml
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageDrawable(view: AppCompatImageView, imageSrc: Int) {
        // The value is passed straight through as a resource id, and the parameter is a non-null
        // Int, so there is no null form of this attribute.
        view.setImageResource(imageSrc)
    }

    /**
     * Used to bind [ToolbarViewModel] into [Toolbar]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setToolbarViewModel(toolbar: Toolbar, vm: ToolbarViewModel?) {
        // Only the toolbar adapter guards against null: a null model leaves the toolbar's current
        // model in place, while the nullable cell adapters below forward null to setViewModel.
        vm?.let { toolbar.setViewModel(vm) }
    }

    /**
     * Used to bind [TitleCellViewModel] into [TitleCell]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setItcViewModel(titleCell: TitleCell, vm: TitleCellViewModel?) {
        // Null is passed through, so what an unset model does depends on TitleCell.setViewModel.
        titleCell.setViewModel(vm)
    }

    /**
     * Used to bind a [TitleLoadingCellViewModel] into a [TitleLoadingCell]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setTlViewModel(titleLoadingCell: TitleLoadingCell, vm: TitleLoadingCellViewModel) {
        // The model parameter is non-null here, so Kotlin's parameter check throws if the binding
        // supplies null, unlike the nullable cell adapters.
        titleLoadingCell.setViewModel(vm)
    }

    /**
     * Used to bind [TitleContentCellViewModel] into [TitleContentCell]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setTlViewModel(titleContentCell: TitleContentCell, vm: TitleContentCellViewModel) {
        // This shares the name setTlViewModel with the previous adapter, and they are told apart
        // only by parameter types; its model is also non-null.
        titleContentCell.setViewModel(vm)
    }

    /**
     * Used to bind [IconTitleCellViewModel] into [IconTitleCell]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setItcViewModel(iconTitleCell: IconTitleCell, vm: IconTitleCellViewModel?) {
        // This is an overload of setItcViewModel, chosen when the view is an IconTitleCell; null
        // models are forwarded unchanged.
        iconTitleCell.setViewModel(vm)
    }

    /**
     * Used to bind a [ButtonLinkCellViewModel] into a [ButtonLinkCell]
     */
    @BindingAdapter("viewModel")
    @JvmStatic
    fun setBtcViewModel(buttonLinkCell: ButtonLinkCell, vm: ButtonLinkCellViewModel?) {
        // Null models are forwarded unchanged, as with the other nullable cell adapters.
        buttonLinkCell.setViewModel(vm)
    }

    /**
     * Used to set the UI Test Identifier of a [LorvivikViewTestIdentifier] as the view tag.
     */
    @BindingAdapter("android:tag")
    @JvmStatic
    fun setTag(view: View, testIdentifier: LorvivikViewTestIdentifier) {
        // getIdString may return null, and in that case the view's existing tag is kept.
        val key = testIdentifier.getIdString(view.context)
        key?.let { view.tag = key }
    }

    /**
     * Used to set the UI Test Identifier of a [LorvivikViewTestIdentifier]
     * as the view content description.
     */
    @BindingAdapter("android:contentDescription")
    @JvmStatic
    fun setContentDescription(view: View, testIdentifier: LorvivikViewTestIdentifier) {
        // The lookup matches setTag, so binding both attributes to one identifier gives the view
        // the same tag and content description.
        val key = testIdentifier.getIdString(view.context)
        key?.let { view.contentDescription = key }
    }
}
