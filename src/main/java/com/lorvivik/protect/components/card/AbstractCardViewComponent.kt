/*
 * Base CardView that inflates a data-bound layout chosen by a subclass and offers null-tolerant
 * helpers for filling its child views. Every constructor calls init, which inflates getLayout into
 * this card and runs pending bindings. When XML attributes are present, init reads them through
 * getStyleable and passes them to initViews. The setTextInTextView overloads turn the format types
 * into text; the bold and phone-number branches report a FormatterException to analytics and show
 * the exception's spannable instead. Subscriptions added to disposable are cleared when the view
 * detaches.
 */
package com.lorvivik.protect.components.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.lorvivik.protect.components.common.TintableImageView
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.FormatterException
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import com.lorvivik.protect.components.helper.formatter.StringBoldFormatter
import com.lorvivik.protect.components.helper.formatter.StringPhoneNumberFormatter
import com.lorvivik.protect.components.helper.formatter.StringPrefixFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceListFormatter
import com.lorvivik.protect.components.helper.formatter.StringSplitFormatter
import com.lorvivik.protect.components.helper.imagehelper.generateBadge
import com.lorvivik.protect.components.helper.imagehelper.loadImageUrl
import com.lorvivik.protect.components.hub.AnalyticsProvider

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class AbstractCardViewComponent : CardView {

    /**
     * Assigned in init, which every constructor calls, so it is set once construction finishes.
     */
    protected lateinit var dataBinding: ViewDataBinding

    /**
     * Callers add subscriptions tied to this view here so that onDetachedFromWindow can drop them
     * all together.
     */
    val disposable = CompositeDisposable()

    /**
     * A view built in code has no attributes, so init skips initViews.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * Inflated by init through DataBindingUtil, so it must be a data-binding layout.
     */
    @LayoutRes
    abstract fun getLayout(): Int

    /**
     * Styleable array passed to obtainStyledAttributes; initViews reads the TypedArray by this
     * array's indices.
     */
    protected abstract fun getStyleable(): IntArray

    /**
     * Runs only when XML attributes exist, and it runs from inside the base constructor, so
     * subclass property initializers have not run yet. The TypedArray is recycled right after this
     * call returns, so it must not be kept.
     */
    abstract fun initViews(stylesAttributes: TypedArray)

    /**
     * Inflating with attachToRoot true makes the layout a child of this card, and
     * executePendingBindings applies binding expressions at once instead of on the next frame.
     */
    fun init(attrs: AttributeSet? = null) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayout(), this, true)
        dataBinding.executePendingBindings()
        // Clickable stays off until setCardClickListener calls setOnClickListener, which makes the
        // view clickable again.
        isClickable = false

        attrs?.also {
            // The default style attribute and resource are both 0, so only attrs and the theme
            // supply values.
            val a = context.obtainStyledAttributes(it, getStyleable(), 0, 0)
            initViews(a)
            a.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing disposes the current subscriptions but keeps the composite usable, so
        // subscriptions added after the view is reattached stay active.
        disposable.clear()
    }

    /**
     * The bounded selectable background becomes the foreground, so the ripple stays inside the
     * card's bounds.
     */
    private fun addRipple() {
        // Get the ripple drawable
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)
    }

    /**
     * The borderless variant lets the ripple spread past the card's bounds.
     */
    private fun addCircleRipple() {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)
    }

    /**
     * Holds the listener that wraps the latest click action; each call to setCardClickListener
     * replaces it.
     */
    private var clickListener: OnClickListener? = null
    /**
     * Each call resets the foreground to the borderless ripple and replaces any earlier listener.
     */
    open fun setCardClickListener(clickAction: () -> Unit) {
        addCircleRipple()
        clickListener = OnClickListener { clickAction() }
        setOnClickListener(clickListener)
    }

    // String fill methods
    open fun setTextInTextView(textView: TextView, stringRSCFormats: SimpleStringFormats?) {
        // A null format leaves the text view unchanged; each variant goes to the setTextRsc
        // overload that matches the type of its string.
        if (stringRSCFormats == null)
            return

        when (stringRSCFormats) {
            is SimpleStringFormats.StringSimple -> setTextRsc(stringRSCFormats.string, textView)
            is SimpleStringFormats.StringRes -> setTextRsc(stringRSCFormats.string, textView)
        }
    }

    /**
     * Each branch yields the text, and the text view is set once at the end; a null format leaves
     * the view untouched.
     */
    open fun setTextInTextView(textView: TextView, stringRSCFormats: LabelStringFormats?) {
        if (stringRSCFormats == null)
            return

        val spannable = when (stringRSCFormats) {
            is LabelStringFormats.StringSimple -> stringRSCFormats.string
            is LabelStringFormats.StringSimpleArgument -> stringRSCFormats.getFormattedString(textView.context)
            is LabelStringFormats.StringRes -> context.getString(stringRSCFormats.string)
            is LabelStringFormats.BoldString -> {
                // On a formatting error, the error is reported and the exception's own spannable
                // is shown, so the view still gets text.
                try {
                    StringBoldFormatter(stringRSCFormats.string, stringRSCFormats.boldStringPart).getText(textView)
                } catch (e: FormatterException) {
                    AnalyticsProvider.formatterError(e)
                    e.formatterSpannable
                }
            }
            is LabelStringFormats.StringPhoneNumber -> {
                try {
                    StringPhoneNumberFormatter(stringRSCFormats.phoneNumber).getText(textView)
                } catch (e: FormatterException) {
                    AnalyticsProvider.formatterError(e)
                    e.formatterSpannable
                }
            }
            is LabelStringFormats.StringReplace -> {
                // Unlike the bold and phone-number branches, this call has no try, so anything it
                // throws reaches the caller.
                StringReplaceFormatter(stringRSCFormats.string, stringRSCFormats.keyToReplace, stringRSCFormats.stringToPlace).getText(textView)
            }
            is LabelStringFormats.StringConcat -> stringRSCFormats.getFormattedString(textView.context)
        }
        textView.text = spannable
    }

    /**
     * StringRes is resolved with the card's context and the argument variants with the text view's
     * context. None of these formatter calls is wrapped in a try.
     */
    open fun setTextInTextView(textView: TextView, stringRSCFormats: FormatStringFormats?) {
        if (stringRSCFormats == null)
            return

        val spannable = when (stringRSCFormats) {
            is FormatStringFormats.StringSimple -> stringRSCFormats.string
            is FormatStringFormats.StringRes -> context.getString(stringRSCFormats.string)
            is FormatStringFormats.StringResArgument -> stringRSCFormats.getFormattedString(textView.context)
            is FormatStringFormats.StringSimpleArgument -> stringRSCFormats.getFormattedString(textView.context)
            is FormatStringFormats.StringConcat -> stringRSCFormats.getFormattedString(textView.context)
            is FormatStringFormats.PrefixString -> StringPrefixFormatter(stringRSCFormats.string, stringRSCFormats.prefix, stringRSCFormats.separator).getText(textView)
            is FormatStringFormats.StringReplace ->
                StringReplaceFormatter(stringRSCFormats.string, stringRSCFormats.keyToReplace, stringRSCFormats.stringToPlace).getText(textView)
            is FormatStringFormats.SplitString ->
                StringSplitFormatter(stringRSCFormats.string, stringRSCFormats.keyToSplit, stringRSCFormats.index).getText(textView)
            is FormatStringFormats.StringReplaceListFormatter ->
                StringReplaceListFormatter(stringRSCFormats.resource, stringRSCFormats.keys).getText(textView)
        }
        textView.text = spannable
    }

    /**
     * A null format leaves the image view unchanged; the ImageUrl and StringPlaceholder variants
     * both build a badge from the name, background color and text color.
     */
    open fun setImageInImageView(imageView: ImageView, iconFormats: IconFormats?) {
        if (iconFormats == null)
            return

        when (iconFormats) {
            is IconFormats.DrawableSimple ->
                setImageSrc(iconFormats.drawable, imageView)
            is IconFormats.ImageUrl ->
                imageView.loadImageUrl(iconFormats.url, generateBadge(imageView.context, iconFormats.namePlaceHolder, iconFormats.backgroundColor, iconFormats.textColor))
            is IconFormats.StringPlaceholder ->
                setImageSrc(generateBadge(imageView.context, iconFormats.namePlaceHolder, iconFormats.backgroundColor, iconFormats.textColor), imageView)
            is IconFormats.ImageBitmap ->
                imageView.setImageBitmap(iconFormats.imageBitmap)
        }
    }

    // Data set methods
    open fun setTextRsc(textRsc: String?, textView: TextView?) {
        // Both null checks come first, so a missing text or view is ignored rather than clearing
        // the view.
        if (textRsc == null || textView == null)
            return

        textView.text = textRsc
    }

    /**
     * Passing the builder itself keeps any spans the formatters applied.
     */
    open fun setTextRsc(textRsc: SpannableStringBuilder?, textView: TextView?) {
        if (textRsc == null || textView == null)
            return

        textView.text = textRsc
    }

    open fun setTextRsc(@StringRes textRsc: Int?, textView: TextView?) {
        // Resource id 0 is treated like null; for example, textRsc = 0 returns before getString is
        // called.
        val rsc = (if (textRsc == 0) null else textRsc) ?: return
        textView ?: return

        textView.text = context.getString(rsc)
    }

    open fun setTextStyle(@StyleRes textStyle: Int?, textView: TextView?) {
        // Uses the same rule that 0 counts as null; the style replaces only the text appearance
        // attributes it defines.
        val rsc = (if (textStyle == 0) null else textStyle) ?: return
        textView ?: return

        textView.setTextAppearance(rsc)
    }

    open fun setButtonTextSrc(@StringRes textRsc: Int?, button: AppCompatButton?) {
        val rsc = (if (textRsc == 0) null else textRsc) ?: return
        button ?: return

        button.text = context.getString(rsc)
    }

    open fun setButtonImageSrc(@DrawableRes imgRsc: Int?, button: ImageButton?) {
        val rsc = (if (imgRsc == 0) null else imgRsc) ?: return
        button ?: return

        button.setImageResource(rsc)
    }

    /**
     * A null drawable returns early instead of clearing the current image.
     */
    open fun setImageSrc(drawable: Drawable?, imageView: ImageView?) {
        drawable ?: return
        imageView ?: return

        imageView.setImageDrawable(drawable)
    }

    /**
     * The drawable is resolved with the card's context, so it follows the card's theme.
     */
    open fun setImageSrc(@DrawableRes imageRsc: Int?, imageView: ImageView?) {
        val rsc = (if (imageRsc == 0) null else imageRsc) ?: return
        imageView ?: return

        imageView.setImageDrawable(ContextCompat.getDrawable(context, rsc))
    }

    /**
     * There is no 0 check here; an unknown id makes getString throw instead of returning early.
     */
    open fun setViewTag(@StringRes textRsc: Int, view: View?) {
        view ?: return

        view.tag = view.context.resources.getString(textRsc)
    }

    open fun setTintableImageTint(imgTint: ColorStateList?, tintableImageView: TintableImageView?) {
        imgTint ?: return
        tintableImageView ?: return

        tintableImageView.setColorFilter(imgTint)
    }

    /**
     * A null color clears any existing filter, while the other setters leave the view unchanged on
     * null. A non-null id, including 0, is resolved to a ColorStateList and passed to the overload
     * above.
     */
    open fun setTintableImageTint(@ColorRes imgTint: Int?, tintableImageView: TintableImageView?) {
        if (imgTint != null) {
            setTintableImageTint(ContextCompat.getColorStateList(context, imgTint), tintableImageView)
        } else {
            tintableImageView?.clearColorFilter()
        }
    }

    open fun setSwitchTint(@ColorRes imgTint: Int?, compat: SwitchCompat?) {
        imgTint ?: return
        compat ?: return

        // Sets the switch view's background tint, not its thumb or track.
        compat.backgroundTintList = ContextCompat.getColorStateList(context, imgTint)
    }

    open fun setTextColor(textColor: ColorStateList?, textView: TextView?) {
        textColor ?: return
        textView ?: return

        textView.setTextColor(textColor)
    }

    open fun setTextColor(@ColorRes textColor: Int?, textView: TextView?) {
        val style = textColor ?: return
        textView ?: return

        // getColor returns one color, so a selector resource gives only its default color here,
        // unlike the ColorStateList overload.
        textView.setTextColor(ContextCompat.getColor(context, style))
    }

    /**
     * A null visible counts as hidden. For example, visible = false with the default gives GONE
     * and frees the view's layout space, while goneWhenInvisible = false gives INVISIBLE and keeps
     * that space.
     */
    open fun setViewVisible(visible: Boolean?, view: View?, goneWhenInvisible: Boolean = true) {
        view ?: return

        view.visibility = when {
            visible == true -> VISIBLE
            goneWhenInvisible -> GONE
            else -> INVISIBLE
        }
    }
}
