/*
 * Connection is a template view that plays two animations one after the other, with an optional
 * text. initViews reads the text resource and the two animation names from the styleable
 * attributes and applies them through the public setters. It then gives the first view the frame
 * range up to 120 and the second view the range 120–240, and starts the first view. A listener on
 * the first view hides it when it ends and starts the second view.
 */
package com.lorvivik.protect.templates.v1.connection

import android.animation.Animator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.ConnectionBinding

class Connection : AbstractConstraintLayoutTemplate {
    /**
     * Assigned only in initViews. Calling any setter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectionBinding: ConnectionBinding
    companion object {
        /**
         * Used as a base count that is multiplied to get the frame limits 120 and 240.
         */
        private const val BASIC_FRAME_PER_SECONDS = 60
    }

    /**
     * Creation of object of type Connection
     */
    constructor(context: Context) : super(context)

    /**
     * Creation of object of type Connection
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Creation of object of type Connection
     */
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)


    /**
     * Get the layout associated to this template
     */
    override fun getLayout(): Int = R.layout.connection


    /**
     * Get the styles associated to this template
     */
    override fun getStyleable(): IntArray = R.styleable.Connection

    /**
     * Initialize views (text and icons, ...)
     */
    override fun initViews(stylesAttributes: TypedArray) {
                // This must run before the setters below, because they all read connectionBinding.
                connectionBinding = dataBinding as ConnectionBinding

        // A missing attribute yields 0, which setText ignores, so the text keeps its laid-out
        // state.
        setText(stylesAttributes.getResourceId(R.styleable.Connection_connectTextSrc, 0))
        // A missing attribute yields null, and the setter skips null.
        setAnimation1(stylesAttributes.getString(R.styleable.Connection_connectAnimation1))
        setAnimation2(stylesAttributes.getString(R.styleable.Connection_connectAnimation2))

        with(connectionBinding){
            val stepTime1 = BASIC_FRAME_PER_SECONDS * 2
            val stepTime2 = BASIC_FRAME_PER_SECONDS * 4

            animationView.setMaxFrame(stepTime1)
            animationView.visibility = View.VISIBLE
            // The second view starts at frame 120, where the first view stops, so together they
            // cover frames 0–240.
            animationView2.setMinFrame(stepTime1)
            animationView2.setMaxFrame(stepTime2)
            animationView.playAnimation()

            // When the first animation ends, hide it and play the second one
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // Runs when the first view finishes. It swaps which view is visible and starts the
                // second one.
                override fun onAnimationEnd(animation: Animator) {
                    animationView.visibility = View.GONE
                    animationView2.visibility = View.VISIBLE
                    animationView2.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

        }

    }

    /**-----------------------------------TEXT-----------------------------------------------*/

    /**
     * Set the text with a String res id
     * @param textSrc : descriptive text to be shown for this template
     */
    fun setText(@StringRes textSrc: Int?) {
        // Both null and the 0 default are skipped, so a missing resource never hides or clears the
        // text.
        textSrc?.takeIf { it != 0 }?.let {
            connectionBinding.connectionText.visibility = View.VISIBLE
            connectionBinding.connectionText.text = context.applicationContext.getString(it)
        }
    }
    /**-----------------------------------Animation-----------------------------------------------*/
    fun setAnimation1(jsonAnimation1: String?) {
        // With null, the view keeps whatever animation it already has.
        if (jsonAnimation1 != null) {
            connectionBinding.animationView.setAnimation(jsonAnimation1)
        }
    }

    fun setAnimation2(jsonAnimation2: String?) {
        if (jsonAnimation2 != null) {
            connectionBinding.animationView2.setAnimation(jsonAnimation2)
        }
    }


}
