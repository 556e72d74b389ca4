/*
 * Fills the voice control instruction screen for whichever assistant ServicesActivity.serviceType
 * currently holds. onViewCreated calls one setter per view in turn. Each setter reads that shared
 * static value on its own and picks a string, drawable or visibility for Amazon Alexa or Google
 * Assistant, with empty text or a fallback drawable for any other type. Two setters turn ${color}
 * markers in a string resource into a blue, bold span. Views are only ever hidden here, never
 * shown, so any other visibility comes from the inflated layout.
 */
package com.lorvivik.tahoma.fragment.services

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.fragment.TahomaFragment

class ServicesVoiceControlFragment : TahomaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_voice_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle(view.findViewById(R.id.txt_service_voice_title))
        setPagePhrase(view.findViewById(R.id.txt_service_voice_phrase))
        setPagePhraseDetail(view.findViewById(R.id.txt_service_voice_phrase_detail))
        setPagePhraseDetail1(view.findViewById(R.id.txt_service_voice_phrase_detail_1))
        setGoogleSpecificDetail(view.findViewById(R.id.layout_service_detail_google), view.findViewById(R.id.txt_service_voice_phrase_detail_4))
        setIllustration(view.findViewById(R.id.tmg_service_voice_illustration))
        setGoogleSpecificDetail2(view.findViewById(R.id.layout_service_detail_google_2))
        setConclusion(view.findViewById(R.id.txt_service_voice_conclusion))
    }

    private fun setPageTitle(textView: TextView) {
        // Both assistants share one title string; every other type gets the empty string.
        textView.setText(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA,
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_voice_title
            else -> R.string.empty
        })
    }

    private fun setPagePhrase(textView: TextView) {
        textView.setText(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.tahoma_alexa_tuto_ask_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_google_voice_phrase
            else -> R.string.empty
        })
    }

    private fun setPagePhraseDetail(textView: TextView) {
        textView.setText(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_alexa_voice_phrase_detail
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_google_voice_phrase_detail
            else -> R.string.empty
        })
    }

    /**
     * Sets the Google text or empty text first, then for Alexa replaces it with the formatted
     * Alexa string, so for Alexa the first assignment is always overwritten.
     */
    private fun setPagePhraseDetail1(textView: TextView) {
        textView.setText(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_google_voice_phrase_detail_1
            else -> R.string.empty
        })

        if (ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA) {
            val desc: String = Tahoma.CONTEXT.getString(R.string.service_alexa_voice_phrase_detail_1)
            // Everything from the ${color} marker to the end is highlighted
            if (desc.contains("\${color}")) {
                // Example: for "Say ${color}open" the marker is at 4 and the formatted "Say open"
                // has length 8, so [4,8) "open" turns blue and bold. A string without a marker is
                // shown unchanged.
                val colorIndex: Int = desc.indexOf("\${color}")
                val descFormatted = desc.replace("\${color}", "")
                val s = SpannableString(descFormatted)
                s.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)), colorIndex, descFormatted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                s.setSpan(StyleSpan(Typeface.BOLD), colorIndex, descFormatted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                textView.text = s
            }
            else textView.text = desc
        }
    }

    /**
     * The whole layout is hidden for every type other than Google Assistant, so the Google text is
     * only resolved and formatted when it will be visible.
     */
    private fun setGoogleSpecificDetail(layout: ViewGroup, textView: TextView) {
        if (ServicesActivity.serviceType != ServicesActivity.Services.GOOGLE_ASSISTANT) {
            layout.visibility = View.GONE
        }
        else {
            val desc: String = Tahoma.CONTEXT.getString(R.string.service_google_voice_phrase_detail_4)
            // Everything from the start up to the second ${color} marker is highlighted
            if (desc.contains("\${color}")) {
                val descFormatted = desc.replaceFirst("\${color}", "")
                // After the first marker is removed, indexOf finds the second marker already at
                // its final position. For example, "${color}Hey${color} rest" becomes "Hey${color}
                // rest" with index 3, and the final "Hey rest" has [0,3) "Hey" highlighted. The
                // span always starts at 0, wherever the first marker stood.
                val colorIndex: Int = descFormatted.indexOf("\${color}")
                val descFormatted2 = descFormatted.replace("\${color}", "")
                val s = SpannableString(descFormatted2)
                s.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)), 0, colorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                s.setSpan(StyleSpan(Typeface.BOLD), 0, colorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                textView.text = s
            }
            else textView.text = desc
        }
    }

    /**
     * Each assistant gets its own illustration; any other service type gets the fallback logo
     * drawable.
     */
    private fun setIllustration(imageView: ImageView) {
        imageView.setImageResource(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.drawable.img_service_illustrate_2_amazon_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.drawable.img_service_illustrate_2_google_assistant
            else -> R.drawable.logo_lorvivik_big
        })
    }

    /**
     * Hides the layout only for IFTTT; it stays visible for Alexa as well as for Google Assistant.
     */
    private fun setGoogleSpecificDetail2(layout: ViewGroup) {
        if (ServicesActivity.serviceType == ServicesActivity.Services.IFTTT) {
            layout.visibility = View.GONE
        }
    }

    /**
     * Follows the same pattern as the phrase setters: one string per assistant and empty text for
     * any other type.
     */
    private fun setConclusion(textView: TextView) {
        textView.setText(when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_alexa_voice_phrase_conclusion
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_google_voice_phrase_conclusion
            else -> R.string.empty
        })
    }
    
}
