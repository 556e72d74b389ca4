/*
 * Base ConstraintLayout for components. Each constructor inflates the subclass layout through data
 * binding as a child of this view. When XML attributes are present, it then reads them with the
 * subclass styleable array and passes them to initViews before recycling them. This all runs
 * inside the superclass constructor, so overrides of getLayout, getStyleable and initViews execute
 * before the subclass's own property initializers. Subclasses then push text, images, tints and
 * visibility into child views through null-tolerant setters, and park Rx subscriptions in a shared
 * composite that is cleared on detach.
 */
package com.lorvivik.protect.components.cell

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.lorvivik.protect.components.common.TintableImageView
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import com.lorvivik.protect.components.helper.formatter.StringPrefixFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceListFormatter
import com.lorvivik.protect.components.helper.formatter.StringSplitFormatter
import com.lorvivik.protect.components.helper.formatter.setTextInTextView
import com.lorvivik.protect.components.helper.imagehelper.generateBadge
import com.lorvivik.protect.components.helper.imagehelper.loadImageUrl
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class AbstractConstraintLayoutComponent : ConstraintLayout {
    /**
     * Styleable array handed to obtainStyledAttributes; it is read only when the view is built
     * with attributes.
     */
    protected abstract fun getStyleable(): IntArray
    /**
     * Assigned in init during construction, so it is ready before initViews runs and for the rest
     * of the view's life.
     */
    protected lateinit var dataBinding: ViewDataBinding
    /**
     * Called only for views built with an AttributeSet. The array is recycled as soon as this
     * returns, so it must not be kept.
     */
    abstract fun initViews(stylesAttributes: TypedArray)
    abstract fun getLayout(): Int
    private var clickListener: OnClickListener? = null
    private var longClickListener: OnLongClickListener? = null
    /**
     * Subclasses add subscriptions here; onDetachedFromWindow disposes them.
     */
    val disposable = CompositeDisposable()

    /**
     * Construction from code has no attributes, so initViews is never called for this path.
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

    fun init(attrs: AttributeSet? = null) {
        val inflater = LayoutInflater.from(context)

        // With attachToParent true, the inflated root is added as a child of this layout.
        // executePendingBindings applies bindings at once rather than on the next frame.
        dataBinding = DataBindingUtil.inflate(inflater, getLayout(), this, true)
        dataBinding.executePendingBindings()
        // The cell starts non-clickable. The listener setters below turn clicking back on, because
        // setOnClickListener and setOnLongClickListener make a view clickable.
        isClickable = false
        isLongClickable = false

        attrs?.let {
            // The default style attribute and resource are both 0, so the defStyleAttr given to
            // the three-argument constructor does not affect these values.
            val attributesArray = context.obtainStyledAttributes(it, getStyleable(), 0, 0)

            initViews(attributesArray)
            attributesArray.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing disposes the current subscriptions but keeps the composite usable, so
        // subscriptions added after the view is reattached stay active.
        disposable.clear()
    }

    /**
     * Each call replaces the previous listener, so only the latest action runs.
     */
    open fun setCellClickListener(action: () -> Unit) {
        clickListener = OnClickListener {
            action()
        }
        setOnClickListener(clickListener)
    }
    open fun setCellLongClickListener(action: () -> Unit) {
        // Returning true consumes the long press, so the regular click action does not also fire
        // for it.
        longClickListener = OnLongClickListener {
            action()
            true
        }
        setOnLongClickListener(longClickListener)
    }

    /**
     * Both branches go to the setTextRsc overload that matches the type of the format's string. A
     * null format, or a resource id of 0, leaves the current text unchanged.
     */
    open fun setTextInTextView(textView: TextView, stringFormat: SimpleStringFormats?) {
        stringFormat?.let {
            when(stringFormat) {
                is SimpleStringFormats.StringSimple -> {
                    setTextRsc(stringFormat.string, textView)
                }
                is SimpleStringFormats.StringRes -> {
                    setTextRsc(stringFormat.string, textView)
                }
            }
        }
    }

    /**
     * Delegates to the format's own extension; a null format leaves the text as it is.
     */
    open fun setTextInTextView(textView: TextView, stringFormat: LabelStringFormats?) {
        stringFormat?.let {
            it.setTextInTextView(textView)
        }
    }

    open fun setViewIdentifier(view: View, viewIdentifier: LorvivikViewTestIdentifier?) {
        viewIdentifier?.identifyView(view)
    }

    /**
     * Unlike the other text setters, any non-null format here always overwrites the text. Because
     * the when supplies a value, every format subtype needs a branch.
     */
    open fun setTextInTextView(textView: TextView, stringFormat: FormatStringFormats?) {
        stringFormat?.let {
            textView.text = when(stringFormat) {
                is FormatStringFormats.StringSimple -> stringFormat.string
                is FormatStringFormats.StringRes -> context.getString(stringFormat.string)
                is FormatStringFormats.StringResArgument -> stringFormat.getFormattedString(textView.context)
                is FormatStringFormats.StringSimpleArgument -> stringFormat.getFormattedString(textView.context)
                is FormatStringFormats.StringConcat -> stringFormat.getFormattedString(textView.context)
                is FormatStringFormats.StringReplace -> StringReplaceFormatter(
                        resource = stringFormat.string,
                        keyToReplace =  stringFormat.keyToReplace,
                        stringToPlace =  stringFormat.stringToPlace
                    ).getText(textView)
                is FormatStringFormats.PrefixString -> StringPrefixFormatter(
                        resource = stringFormat.string,
                        prefix =  stringFormat.prefix,
                        separator = stringFormat.separator
                    ).getText(textView)
                is FormatStringFormats.SplitString -> StringSplitFormatter(
                    resource = stringFormat.string,
                    keyToSplit =  stringFormat.keyToSplit,
                    index =  stringFormat.index
                ).getText(textView)
                is FormatStringFormats.StringReplaceListFormatter -> StringReplaceListFormatter(
                    stringFormat.resource,
                    stringFormat.keys
                ).getText(textView)
            }
        }
    }

    /**
     * A null format leaves the current image in place.
     */
    open fun setImageInImageView(imageView: ImageView, iconFormats: IconFormats?) {
        iconFormats?.let {
            when(it) {
                is IconFormats.DrawableSimple -> {
                    setImageSrc(it.drawable, imageView)
                }
                is IconFormats.ImageUrl -> {
                    // The badge is built from the placeholder name and colours and passed to
                    // loadImageUrl along with the URL.
                    imageView.loadImageUrl(it.url, generateBadge(
                        imageView.context,
                        it.namePlaceHolder,
                        it.backgroundColor,
                        it.textColor
                    ))
                }
                is IconFormats.StringPlaceholder -> {
                    // The same badge is shown directly, with no URL load.
                    setImageSrc(generateBadge(imageView.context, it.namePlaceHolder, it.backgroundColor, it.textColor), imageView)
                }
                is IconFormats.ImageBitmap -> {
                    imageView.setImageBitmap(it.imageBitmap)
                }
            }
        }
    }

    /**
     * A null string or a null view leaves the existing text; none of these overloads clear a view.
     */
    open fun setTextRsc(textRsc: String?, textView: TextView?) {
        textRsc?.let {
            textView?.apply {
                text = it
            }
        }
    }

    open fun setTextRsc(spannableStringBuilder: SpannableStringBuilder?, textView: TextView?){
        spannableStringBuilder?.let {
            textView?.apply {
                text = it
            }
        }
    }

    /**
     * An id of 0 means no resource and is skipped, since 0 is never a valid Android resource id.
     */
    open fun setTextRsc(textRsc: Int?, textView: TextView?){
        textRsc?.let { stringRsc ->
            if (stringRsc != 0) {
                textView?.apply {
                    text = this@AbstractConstraintLayoutComponent.context.getString(stringRsc)
                }
            }
        }
    }

    /**
     * A style id of 0 is skipped, leaving the current appearance.
     */
    open fun setTextStyle(textStyle: Int?, textView: TextView?) {
        textStyle?.let { styleId ->
            if (styleId != 0) {
                textView?.apply {
                    setTextAppearance(styleId)
                }
            }
        }
    }

    open fun setButtonTextSrc(textSrc: Int?, button: AppCompatButton?){
        textSrc?.let { stringRsc ->
            if (stringRsc != 0) {
                button?.apply {
                    text = this@AbstractConstraintLayoutComponent.context.getString(stringRsc)
                }
            }
        }
    }

    open fun setButtonImageSrc(imgSrc: Int?, button: ImageButton?) {
        imgSrc?.let { imageRsc ->
            if (imageRsc != 0) {
                button?.apply {
                    setImageResource(imageRsc)
                }
            }
        }
    }

    open fun setImageSrc(drawable: Drawable?, imageView: ImageView?) {
        drawable?.let {
            imageView?.setImageDrawable(it)
        }
    }

    /**
     * A resource id of 0 is skipped; any other id is resolved to a drawable through this
     * component's context.
     */
    open fun setImageSrc(imageRsc: Int?, imageView: ImageView?) {
        imageRsc?.let {
            if (it != 0) {
                imageView?.apply {
                    setImageDrawable(ContextCompat.getDrawable(this@AbstractConstraintLayoutComponent.context, imageRsc))
                }
            }
        }
    }

    /**
     * The tag receives the resolved string, not the id. There is no check for 0 here, so an id
     * that does not resolve makes getString throw Resources.NotFoundException.
     */
    open fun setViewTag(tag: Int, view : View?) {
        view?.apply {
            this.tag = context.resources.getString(tag)
        }
    }

    open fun setTintableImageTint(tint: ColorStateList?, tintableImageView: TintableImageView?) {
        tint?.let {
            tintableImageView?.apply {
                setColorFilter(it)
            }
        }
    }

    /**
     * Unlike the other setters, null resets the view: setTintableImageTint(null, v) clears the
     * colour filter, while a colour resource id is turned into a ColorStateList and applied.
     */
    open fun setTintableImageTint(tint: Int?, tintableImageView: TintableImageView?) {
        tint?.let {
            setTintableImageTint(ContextCompat.getColorStateList(context, it), tintableImageView)
        } ?:run {
            tintableImageView?.clearColorFilter()
        }
    }

    /**
     * This sets the switch's background tint from a colour resource; a null tint leaves it
     * unchanged.
     */
    open fun setSwitchTint(tint: Int?, compat: SwitchCompat?) {
        tint?.let {
            compat?.apply {
                backgroundTintList = ContextCompat.getColorStateList(this@AbstractConstraintLayoutComponent.context, it)
            }
        }
    }

    open fun setTextColor(colorState: ColorStateList?, textView: TextView?) {
        colorState?.let {
            textView?.apply {
                this.setTextColor(it)
            }
        }
    }

    /**
     * The resource is resolved to a single colour, not a state list, so every state gets the same
     * colour.
     */
    open fun setTextColor(colorRsc: Int?, textView: TextView?) {
        colorRsc?.let {
            textView?.apply {
                setTextColor(ContextCompat.getColor(this@AbstractConstraintLayoutComponent.context, colorRsc))
            }
        }
    }
    /**
     * Only true shows the view, so null counts as hidden. For example, setViewVisible(null, v)
     * gives GONE, and setViewVisible(false, v, false) gives INVISIBLE.
     */
    open fun setViewVisible(visible : Boolean?, view: View?, goneWhenInvisible : Boolean = true) {
        view?.apply {
            visibility = if(visible == true) View.VISIBLE else (if(goneWhenInvisible) View.GONE else View.INVISIBLE)
        }
    }
}
