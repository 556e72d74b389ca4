/*
 * Builds the first page of a service setup guide for Amazon Alexa, Google Assistant or IFTTT,
 * filling one inflated layout according to ServicesActivity.serviceType. onViewCreated looks up
 * each view and passes it to a private setter, and each setter reads the service type itself to
 * pick string resources, drawables or visibility. The step description setters turn the resource
 * arrays below into TextViews one entry at a time. They pass each string through the span helpers,
 * which remove ${bold}, ${bold1}/${bold2} or ${color} markers and style the text between them.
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
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.TaHomaWebViewClient
import com.lorvivik.tahoma.activities.TahomaActivity
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.fragment.TahomaFragment

/**
 * Every part of this screen is chosen from the static ServicesActivity.serviceType. That value
 * must be set before the view is created, and a type outside the three listed services falls back
 * to empty text and the Lorvivik logo.
 */
class ServicesStepOneFragment : TahomaFragment() {

    /**
     * String resources in display order; setStep1Description makes one TextView per entry for
     * Alexa.
     */
    private val step1Alexa = arrayOf(
        R.string.service_intro_step_1_step_1_1_alexa,
        R.string.service_intro_step_1_step_1_2_alexa,
        R.string.service_intro_step_1_step_1_3_alexa,
        R.string.service_intro_step_1_step_1_4_alexa
    )
    /**
     * Google's step 1 lines, five entries, each becoming its own TextView.
     */
    private val step1Google = arrayOf(
        R.string.service_intro_step_1_step_1_1_google,
        R.string.service_intro_step_1_step_1_2_google,
        R.string.service_intro_step_1_step_1_3_google,
        R.string.service_intro_step_1_step_1_4_google,
        R.string.service_intro_step_1_step_1_5_google
    )

    /**
     * IFTTT's step 1 lines; IFTTT is also the only listed service that shows step 2.
     */
    private val step1Ifttt = arrayOf(
        R.string.service_create_ifttt_text_1,
        R.string.service_create_ifttt_text_2,
        R.string.service_create_ifttt_text_3
    )

    /**
     * Alexa's step 2 lines; setStep2Description returns before reading them for Alexa, so they are
     * not displayed.
     */
    private val step2Alexa = arrayOf(
        R.string.service_intro_step_1_step_2_1_alexa,
        R.string.service_intro_step_1_step_2_2_alexa,
        R.string.service_intro_step_1_step_1_3_alexa,
        R.string.service_intro_step_1_step_2_4_alexa
    )

    /**
     * IFTTT's step 2 lines; every type other than Alexa and Google gets these in
     * setStep2Description.
     */
    private val step2Ifttt = arrayOf(
        R.string.service_create_ifttt_text_4,
        R.string.service_create_ifttt_text_5,
        R.string.service_create_ifttt_text_6
    )

    /**
     * Alexa's step 3 lines, added after the two fixed step 3 views built in setStep3Description.
     */
    private val step3Alexa = arrayOf(
        R.string.service_intro_step_1_step_3_1_alexa,
        R.string.service_intro_step_1_step_3_2_alexa
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_service_step_one, container, false)
    }

    /**
     * Each setter gets its target view already looked up, and the generic type of findViewById is
     * inferred from the setter's parameter type, so a layout id bound to a different widget class
     * fails the cast here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle(view.findViewById(R.id.txt_service_step_1_title))
        setDescription(
            view.findViewById(R.id.txt_service_step_1_description),
            view.findViewById(R.id.txt_service_step_2_description)
        )
        setIllustratorLogo(
            view.findViewById<AppCompatImageView>(R.id.txt_service_step_1_logo),
            view.findViewById<AppCompatImageView>(R.id.txt_service_step_1_logo_name),
            view.findViewById(R.id.btn_service_step_1_go_to_app)
        )
        setInApp(view.findViewById(R.id.txt_service_step_1_in_app))
        setStep1Title(view.findViewById(R.id.txt_service_step_1_step_1_title))
        setStep1Description(view.findViewById(R.id.lv_service_step_1_step_1_desc))
        setStep1GoogleExtra(
            view.findViewById(R.id.txt_service_step_1_step_1_google_details),
            view.findViewById(R.id.btn_service_step_1_google_compatabilities)
        )
        setStep2Layout(view.findViewById(R.id.txt_service_step_1_step_2))
        setStep2Title(view.findViewById(R.id.txt_service_step_1_step_2_title))
        setStep2Description(view.findViewById(R.id.lv_service_step_1_step_2_desc))
        setStep3Layout(view.findViewById(R.id.txt_service_step_1_step_3))
        setStep3Title(view.findViewById(R.id.txt_service_step_1_step_3_title))
        setStep3Description(view.findViewById(R.id.lv_service_step_1_step_3_desc))
    }

    private fun setPageTitle(textView: TextView) {
        // Unlisted service types fall back to the empty string resource rather than leaving the
        // layout's own text.
        val id = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_step_1_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_intro_step_1_google
            ServicesActivity.Services.IFTTT -> R.string.service_intro_step_1_ifttt
            else -> R.string.empty
        }
        textView.setText(id)
    }

    private fun setDescription(textView: TextView, textView2: TextView) {
        // Google maps to the empty string here and is then overwritten below with two concatenated
        // resources.
        val id = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_step_1_description_alexa
            ServicesActivity.Services.IFTTT -> R.string.service_intro_step_1_description_ifttt
            else -> R.string.empty
        }
        textView.setText(id)

        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT) {
            textView.text = (
                getString(R.string.service_intro_step_1_description_google_1) +
                    getString(R.string.service_intro_step_1_description_google_2)
                )
        }
        // The second description is only kept for Alexa; every other type removes it from the
        // layout.
        if (ServicesActivity.serviceType != ServicesActivity.Services.AMAZON_ALEXA) {
            textView2.gone()
        } else {
            textView2.setText(R.string.service_know_more_compatible_equipments_text_2_alexa_1)
        }
    }

    private fun setIllustratorLogo(logo: ImageView, logoName: ImageView, btn: Button) {
        // An unlisted type uses the same fallback drawable for both the logo and the logo name.
        val logoRes = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.drawable.logo_amazon_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.drawable.logo_google_assistant
            ServicesActivity.Services.IFTTT -> R.drawable.logo_ifttt
            else -> R.drawable.logo_lorvivik_big
        }

        logo.setImageResource(logoRes)

        val logoNameRes = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.drawable.logo_alexa_name
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.drawable.logo_google_assistant_name
            ServicesActivity.Services.IFTTT -> R.drawable.logo_ifttt_name
            else -> R.drawable.logo_lorvivik_big
        }

        logoName.setImageResource(logoNameRes)

        val btnRes: Int = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.IFTTT -> R.string.service_use_ifttt_go_to_app
            else -> R.string.service_open_application
        }
        btn.setText(btnRes)
        // The cast requires the hosting activity to be a TahomaActivity; openOrGoToStore on the
        // service type decides whether to open the app or its store page.
        btn.setOnClickListener {
            ServicesActivity.serviceType.openOrGoToStore((activity as TahomaActivity))
        }
    }

    private fun setInApp(textView: TextView) {
        val id = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_in_app_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_intro_in_app_google
            ServicesActivity.Services.IFTTT -> R.string.service_use_ifttt_description_title
            else -> R.string.empty
        }
        textView.setText(id)
    }

    private fun setStep1Title(textView: TextView) {
        val id = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_step_1_step_1_title_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_intro_step_1_step_1_title_google
            ServicesActivity.Services.IFTTT -> R.string.service_intro_step_1_step_1_title_ifttt
            else -> R.string.empty
        }
        textView.setText(id)
    }

    private fun setStep1GoogleExtra(textView: TextView, button: Button) {
        // Google keeps both views; Alexa keeps the details text but hides the button; any other
        // type hides both.
        if (ServicesActivity.serviceType != ServicesActivity.Services.GOOGLE_ASSISTANT) {
            if (ServicesActivity.serviceType != ServicesActivity.Services.AMAZON_ALEXA) {
                textView.visibility = View.GONE
            }
            button.visibility = View.GONE
        }
        // The listener is set even when the button is hidden. activity?.let skips the click if the
        // fragment is no longer attached, and the intent is built with the application context but
        // started from the activity.
        button.setOnClickListener {
            activity?.let {
                val context = it.applicationContext
                val intent = TaHomaWebViewClient.newIntent(
                    context,
                    "https://support.vendor.example/fr_v4/file.cfm/?contentID=432792"
                )
                it.startActivity(intent)
            }
        }
    }

    private fun setStep1Description(layout: LinearLayout) {
        // The list stays null for an unlisted type, so nothing is added to the layout.
        val list: Array<Int>? = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> step1Alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> step1Google
            ServicesActivity.Services.IFTTT -> step1Ifttt
            else -> null
        }

        list?.let {
            for (i in list) {
                // Views use the activity as their context, while their text comes from the
                // application-wide Tahoma.CONTEXT.
                val textView = TextView(activity)
                textView.textSize = 13f
                textView.setLineSpacing(10f, 1f)
                // The margin must be set before addView, since addView keeps the layout params
                // already on the child. Line spacing adds 10 px with a multiplier of 1.
                setLayoutBottomMargin(textView, 10)
                val string = Tahoma.CONTEXT.getString(i)
                setDynamicSpanning(textView, string)
                layout.addView(textView)
            }
        }
    }

    private fun setStep2Layout(layout: ViewGroup) {
        // Only IFTTT and unlisted types keep the step 2 container visible.
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA
        ) {
            layout.visibility = View.GONE
        }
    }

    private fun setStep2Title(textView: TextView) {
        // The same check as setStep2Layout: nothing is written into a hidden step 2.
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA
        ) {
            return
        }
        val id = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_step_1_step_2_title_alexa
            ServicesActivity.Services.IFTTT -> R.string.service_intro_step_1_step_2_title_ifttt
            else -> R.string.empty
        }
        textView.setText(id)
    }

    private fun setStep2Description(layout: LinearLayout) {
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA
        ) {
            return
        }
        // Only types other than Google and Alexa get past the guard above, so this always picks
        // step2Ifttt.
        val list = if (ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA) {
            step2Alexa
        } else {
            step2Ifttt
        }

        // Same row construction as setStep1Description: 13 sp text, 10 px extra line spacing and a
        // 10 px bottom margin.
        for (i in list) {
            val textView = TextView(activity)
            textView.textSize = 13f
            textView.setLineSpacing(10f, 1f)
            setLayoutBottomMargin(textView, 10)
            val string = Tahoma.CONTEXT.getString(i)
            setDynamicSpanning(textView, string)
            layout.addView(textView)
        }
    }

    private fun setStep3Layout(layout: ViewGroup) {
        // All three listed services hide step 3, so only an unlisted type shows the container.
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.IFTTT ||
            ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA
        ) {
            layout.visibility = View.GONE
        }
    }

    private fun setStep3Title(textView: TextView) {
        // Alexa and unlisted types still fill the step 3 title; for Alexa the container was hidden
        // by setStep3Layout.
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.IFTTT
        ) {
            return
        }
        textView.setText(R.string.service_intro_step_1_step_3_title_alexa)
    }

    private fun setStep3Description(layout: LinearLayout) {
        if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT ||
            ServicesActivity.serviceType == ServicesActivity.Services.IFTTT
        ) {
            return
        }
        // The first line is set directly without span parsing, so any markers in that resource
        // would display as literal text.
        val t1 = TextView(activity)
        t1.textSize = 13f
        t1.setText(R.string.service_intro_step_1_step_3_0_alexa)
        t1.setLineSpacing(10f, 1f)
        setLayoutBottomMargin(t1, 10)
        layout.addView(t1)

        // The second line gets a 30 px gap below it and is styled through the ${color} helper
        // instead of ${bold}.
        val t11 = TextView(activity)
        t11.textSize = 13f
        setLayoutBottomMargin(t11, 30)
        val string = Tahoma.CONTEXT.getString(R.string.service_intro_step_1_step_3_0_1_alexa)
        setDynamicSpanningBlueColor(t11, string)
        layout.addView(t11)

        // The trailing lines get no bottom margin or extra line spacing, unlike the rows in the
        // other steps.
        for (i in step3Alexa) {
            val textView = TextView(activity)
            textView.textSize = 13f
            val string = Tahoma.CONTEXT.getString(i)
            setDynamicSpanning(textView, string)
            layout.addView(textView)
        }
    }

    private fun setLayoutBottomMargin(view: View, bottomMargin: Int) {
        // The new params replace any existing ones and assume a LinearLayout parent. setMargins
        // takes pixels, so the 10 and 30 passed in are pixels, not dp.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, bottomMargin)
        view.layoutParams = lp
    }

    // Text between a pair of ${bold} markers is made bold; the end index is shifted
    // by the marker length since the opening marker is removed before spanning.
    private fun setDynamicSpanning(textView: TextView, stringValue: String) {
        // "${bold}" is not a substring of "${bold1}", so this check is needed to route two-section
        // strings to their own handler.
        if (stringValue.contains("\${bold1}")) {
            setDynamicSpanningBolds(textView, stringValue)
            return
        }
        if (!stringValue.contains("\${bold}")) {
            textView.text = stringValue
            return
        }
        // The string needs exactly one pair of markers. For "Tap ${bold}Home${bold} now", start is
        // 4 and the last marker is at 15, so end is 15 - 7 = 8. The cleaned text "Tap Home now" is
        // then bold over 4 to 8, which is "Home".
        val start = stringValue.indexOf("\${bold}")
        val end = stringValue.lastIndexOf("\${bold}") - 7
        val replace = stringValue.replace("\${bold}", "")
        val builder = SpannableString(replace)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
    }

    // Same as setDynamicSpanning, for two bold sections marked ${bold1} and ${bold2}.
    private fun setDynamicSpanningBolds(textView: TextView, stringValue: String) {
        // "${bold1}" is 8 characters. For "${bold1}A${bold1} and ${bold2}B${bold2}", start is 0
        // and end is 9 - 8 = 1.
        val bold1Start = stringValue.indexOf("\${bold1}")
        val bold1End = stringValue.lastIndexOf("\${bold1}") - 8

        val afterFirstReplace = stringValue.replace("\${bold1}", "")

        // Bold2 positions are measured after the bold1 markers are removed: "A and
        // ${bold2}B${bold2}" gives start 6 and end 15 - 8 = 7, so "A and B" is bold over 0 to 1
        // and 6 to 7.
        val bold2Start = afterFirstReplace.indexOf("\${bold2}")
        val bold2End = afterFirstReplace.lastIndexOf("\${bold2}") - 8

        // Removing the bold2 markers does not shift the bold1 range only when the bold1 pair comes
        // before the bold2 pair in the string.
        val replace = afterFirstReplace.replace("\${bold2}", "")

        val builder = SpannableString(replace)
        builder.setSpan(StyleSpan(Typeface.BOLD), bold1Start, bold1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), bold2Start, bold2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = builder
    }

    // Text between a pair of ${color} markers is made bold and blue.
    private fun setDynamicSpanningBlueColor(textView: TextView, stringValue: String) {
        if (!stringValue.contains("\${color}")) {
            textView.text = stringValue
            return
        }
        // "${color}" is 8 characters, the same marker arithmetic as the bold helpers. One pair of
        // markers is expected.
        val start = stringValue.indexOf("\${color}")
        val end = stringValue.lastIndexOf("\${color}") - 8
        val replace = stringValue.replace("\${color}", "")
        val builder = SpannableString(replace)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both spans share the same range, so the marked text is bold and colored with
        // R.color.wifi_blue, resolved through the application context.
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    Tahoma.CONTEXT,
                    R.color.wifi_blue
                )
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
    }
}
