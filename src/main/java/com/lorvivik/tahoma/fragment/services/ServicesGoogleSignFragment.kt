/*
 * Fills an explanatory screen whose strings mark bold parts with {bold} or {Bold}. onViewCreated
 * sets one text with its markers stripped, then runs setDynamicSpanning over four text views, once
 * for each marker spelling.
 */
package com.lorvivik.tahoma.fragment.services

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.fragment.TahomaFragment

class ServicesGoogleSignFragment: TahomaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_google_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first text only has its markers removed and gets no bold styling.
        val resources = Tahoma.CONTEXT.resources
        val markedStringStep1 = resources.getString(R.string.service_google_assistant_why_password_info_1)
        val finalStringStep1 = markedStringStep1.replace("{bold}", "").replace("{Bold}", "")
        view.findViewById<TextView>(R.id.txt_service_know_more_1).text = finalStringStep1
        setDynamicSpanning("{bold}", view.findViewById(R.id.txt_bold_1), view.findViewById(R.id.txt_bold_2),
                           view.findViewById(R.id.txt_bold_3), view.findViewById(R.id.txt_bold_4))
        setDynamicSpanning("{Bold}", view.findViewById(R.id.txt_bold_1), view.findViewById(R.id.txt_bold_2),
                           view.findViewById(R.id.txt_bold_3), view.findViewById(R.id.txt_bold_4))
    }

    /**
     * For each view whose text holds the key, bolds the text between the first and last marker and
     * removes every marker. Views without the key keep their text unchanged.
     */
    private fun setDynamicSpanning(stringKey: String, vararg textviews: TextView) {
        textviews.forEach {
            val string = it.text.toString()
            if (!string.contains(stringKey)) {
                return@forEach
            }
            val firstKey = string.indexOf(stringKey)
            // End of the bold part once the opening marker has been removed
            val lastKey = string.lastIndexOf(stringKey) - stringKey.length
            // Example with the six-character key {bold}: "a{bold}bc{bold}d" gives firstKey 1 and
            // lastIndexOf 9, so lastKey is 3. The result "abcd" is then bold over "bc".
            val modifiedString = string.replace(stringKey, "")
            val spannable = SpannableString(modifiedString)
            val boldSpan = StyleSpan(Typeface.BOLD)
            spannable.setSpan(boldSpan, firstKey, lastKey, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = spannable
        }
    }
}
