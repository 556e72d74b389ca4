/*
 * Shows the Alexa voice control screen: onCreateView only inflates the layout, and onViewCreated
 * binds two text views and fills each from a string resource. Either string may hold a ${color}
 * marker. The same steps run for both strings: the marker is stripped and the text after it is
 * styled, while a string without the marker is shown as is.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.fragment.TahomaFragment

class AlexaVoiceControlFragment: TahomaFragment() {

    private lateinit var text_example : TextView
    private lateinit var txt_service_voice_phrase_detail_4 : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_alexa_voice_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        text_example = view.findViewById(R.id.text_example) as TextView
        txt_service_voice_phrase_detail_4 = view.findViewById(R.id.txt_service_voice_phrase_detail_4) as TextView

        // The text from the marker to the end is shown colored and bold, without the marker
        var text = Tahoma.CONTEXT.getString(R.string.service_intro_step_1_step_3_0_1_alexa)
        // The backslash stops Kotlin template expansion, so this matches the literal text
        // ${color}.
        if (text.contains("\${color}")) {

            // Taken before the marker is removed, so it is where the styled part begins in the
            // shortened text; replace drops every occurrence, but only the first sets the start.
            // Example: "Say ${color}Alexa" gives index 4 and "Say Alexa" of length 9, so
            // characters 4 to 9, "Alexa", are styled.
            val patternIndex = text.indexOf("\${color}")
            text = text.replace("\${color}", "")

            val colored = SpannableString(text)
            // A marker at the very end gives a start equal to the length, so the span is empty.
            colored.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)), patternIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            colored.setSpan(StyleSpan(Typeface.BOLD), patternIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            text_example.text = colored
        } else {
            text_example.text = text
        }

        text = Tahoma.CONTEXT.getString(R.string.service_alexa_voice_phrase_detail_5_new)
        if (text.contains("\${color}")) {

            val patternIndex = text.indexOf("\${color}")
            text = text.replace("\${color}", "")

            val colored = SpannableString(text)
            colored.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)), patternIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            colored.setSpan(StyleSpan(Typeface.BOLD), patternIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            txt_service_voice_phrase_detail_4.text = colored
        } else {
            txt_service_voice_phrase_detail_4.text = text
        }

    }
}
