/*
 * A reusable illustration screen block with a title, an image, body text, bold text and two
 * buttons, configured from XML attributes or at runtime. The base template inflates the layout
 * returned by getLayout. It then passes the attributes from getStyleable to initViews, which
 * stores the cast binding and feeds each attribute's resource id into the matching setter. Each
 * setter has an Int overload for resource ids and a String overload for literal text. The title,
 * bold text and secondary button are made visible only when given text, and nothing here hides
 * them again.
 */
package com.lorvivik.protect.templates.v1.illustrationdescription

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.IllustrationDescriptionBinding

class IllustrationDescription: AbstractConstraintLayoutTemplate {
    /**
     * Assigned only in initViews. Because it is lateinit, calling any setter or listener method
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var illustrationDescriptionBinding: IllustrationDescriptionBinding

    // initializers
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getLayout(): Int {
        return R.layout.illustration_description
    }

    override fun getStyleable(): IntArray {
        return R.styleable.IllustrationDescription
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // This must come first, since every setter called below reads this binding.
        illustrationDescriptionBinding = dataBinding as IllustrationDescriptionBinding

        // Each attribute defaults to 0 when absent from the XML. The setter then returns early, so
        // the layout's own text, image and visibility stay as inflated.
        this.setTitle(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idTitleSrc, 0))
        this.setImageSrc(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idImageSrc, 0))
        this.setText(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idTextSrc, 0))
        this.setTextBold(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idTextBoldSrc, 0))
        this.setTextBtnPrimary(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idBtnPrimaryTextSrc, 0))
        this.setTextBtnSecondary(stylesAttributes.getResourceId(R.styleable.IllustrationDescription_idBtnSecondaryTextSrc, 0))
    }

    /**
     * Both null and 0 are no-ops. A nonzero id is resolved through the application context, so an
     * unknown id throws Resources.NotFoundException.
     */
    fun setTitle(textSrc: Int?) {
        if (textSrc != null) {
            if (textSrc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionTitle.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionTitle.text = context.applicationContext.getString(textSrc)
        }
    }

    /**
     * Only null is skipped. An empty string still makes the title visible, with blank text.
     */
    fun setTitle(textSrc: String?) {
        if (textSrc != null) {
            illustrationDescriptionBinding.illustrationDescriptionTitle.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionTitle.text = textSrc
        }
    }

    /**
     * Null or 0 keeps the current drawable. Unlike the strings, the drawable is resolved with the
     * view's own context rather than the application context.
     */
    fun setImageSrc(imageRsc: Int?) {
        if (imageRsc != null) {
            if (imageRsc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionImg.setImageDrawable(ContextCompat.getDrawable(context, imageRsc))
        }
    }

    /**
     * Unlike the title and bold text, the body text's visibility is never changed, so it keeps
     * whatever the layout declares.
     */
    fun setText(textSrc: Int?) {
        if (textSrc != null) {
            if (textSrc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionText.text = context.applicationContext.getString(textSrc)
        }
    }

    fun setText(textSrc: String?) {
        if (textSrc != null) {
            illustrationDescriptionBinding.illustrationDescriptionText.text = textSrc
        }
    }

    fun setTextBold(textSrc: Int?) {
        if (textSrc != null) {
            if (textSrc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionTextBold.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionTextBold.text = context.applicationContext.getString(textSrc)
        }
    }

    fun setTextBold(textSrc: String?) {
        if (textSrc != null) {
            illustrationDescriptionBinding.illustrationDescriptionTextBold.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionTextBold.text = textSrc
        }
    }

    fun setTextBtnPrimary(textSrc: Int?) {
        if (textSrc != null) {
            if (textSrc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionBtnPrimary.text = context.applicationContext.getString(textSrc)
        }
    }

    fun setTextBtnPrimary(textSrc: String?) {
        if (textSrc != null) {
            illustrationDescriptionBinding.illustrationDescriptionBtnPrimary.text =  textSrc
        }
    }

    /**
     * Each call replaces the earlier listener, because a view holds one click listener. The action
     * is not given the clicked view.
     */
    fun setBtnPrimaryListener(action: () -> Unit) {
        // set button listener
        illustrationDescriptionBinding.illustrationDescriptionBtnPrimary.setOnClickListener  {
            action()
        }
    }

    /**
     * The secondary button stays as the layout declares until it gets text. A nonzero id then
     * makes it visible for good.
     */
    fun setTextBtnSecondary(textSrc: Int?) {
        if (textSrc != null) {
            if (textSrc == 0) return

            illustrationDescriptionBinding.illustrationDescriptionBtnSecondary.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionBtnSecondary.text = context.applicationContext.getString(textSrc)
        }
    }

    fun setTextBtnSecondary(textSrc: String?) {
        if (textSrc != null) {
            illustrationDescriptionBinding.illustrationDescriptionBtnSecondary.visibility = View.VISIBLE
            illustrationDescriptionBinding.illustrationDescriptionBtnSecondary.text = textSrc
        }
    }

    fun setBtnSecondaryListener(action: () -> Unit) {
        // set button listener
        illustrationDescriptionBinding.illustrationDescriptionBtnSecondary.setOnClickListener  {
            action()
        }
    }
}
