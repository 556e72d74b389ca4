/*
 * Fills the IFTTT usage screen: four description texts come from string resources, each with one
 * section in bold, and a button opens the selected service. onViewCreated passes each TextView
 * with its position to setDescription, which picks the string and turns a pair of ${bold} markers
 * into a bold span. setGoToApp wires the button to the service type held statically on
 * ServicesActivity.
 */
package com.lorvivik.tahoma.fragment.services

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.TahomaActivity
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.fragment.TahomaFragment

class ServicesUseIftttFragment : TahomaFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_use_ifttt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDescription(0, view.findViewById(R.id.txt_service_use_ifttt_desc_1_1))
        setDescription(1, view.findViewById(R.id.txt_service_use_ifttt_desc_1_2))
        setDescription(2, view.findViewById(R.id.txt_service_use_ifttt_desc_2_1))
        setDescription(3, view.findViewById(R.id.txt_service_use_ifttt_desc_2_2))

        setGoToApp(view.findViewById(R.id.btn_service_use_ifttt_go_to_app))
    }

    /**
     * Positions 0 to 3 map to the four description strings; any other position falls back to the
     * app name string.
     */
    private fun setDescription(position: Int, textView: TextView) {
        val desc: String = Tahoma.CONTEXT.getString(when (position) {
            0 -> R.string.service_use_ifttt_description_1_1
            1 -> R.string.service_use_ifttt_description_1_2
            2 -> R.string.service_use_ifttt_description_2_1
            3 -> R.string.service_use_ifttt_description_2_2
            else -> R.string.app_name
        })

        // The text between the two ${bold} markers is shown in bold, with the markers removed
        val boldIndex: Int = desc.indexOf("\${bold}")
        // The second marker's index in the raw string is reduced by one marker length because
        // removing the first marker shifts it left. For "a ${bold}b${bold} c", the markers sit at
        // 2 and 10, so the end is 3, and in "a b c" the span [2,3) covers "b". This relies on the
        // string holding exactly two markers.
        val boldEndIndex: Int = desc.lastIndexOf("\${bold}") - "\${bold}".length
        val descFormatted = desc.replace("\${bold}", "")
        val r = SpannableString(descFormatted)
        r.setSpan(StyleSpan(Typeface.BOLD), boldIndex, boldEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = r
    }

    private fun setGoToApp(view: View) {
        view.setOnClickListener {
            // serviceType is read when the button is clicked, not when the view is created, and
            // the cast requires the host activity to be a TahomaActivity.
            ServicesActivity.serviceType.openOrGoToStore(activity as TahomaActivity)
        }
    }

}
