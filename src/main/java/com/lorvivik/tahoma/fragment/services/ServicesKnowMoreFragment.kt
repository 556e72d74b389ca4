/*
 * Fills an informational screen with a logo and texts chosen by the current value of
 * ServicesActivity.serviceType, with separate string-resource arrays for Alexa and Google
 * Assistant. onViewCreated looks up each text view by id and hands it, with a fixed slot index, to
 * a setter that reads serviceType and indexes the matching array. Slots a service has no entry for
 * get R.string.empty or are hidden with gone instead of being indexed. serviceType is read once
 * per setter while the view is being built, so it has to hold the wanted service before this
 * fragment's view is created.
 */
package com.lorvivik.tahoma.fragment.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.fragment.TahomaFragment

class ServicesKnowMoreFragment : TahomaFragment() {

    /**
     * Each array is indexed by the slot position passed from onViewCreated, and an index past its
     * end would throw, so the setters guard the slots a service lacks.
     */
    private val detailsAlexa = arrayOf(
        R.string.service_know_more_text_1_alexa,
        R.string.service_know_more_text_2_alexa,
    )

    private val detailsGoogle = arrayOf(
        R.string.service_know_more_text_1_google,
        R.string.service_know_more_text_2_google,
    )

    /**
     * Alexa has five entries, one per compatible-equipment text view, while Google has only three
     * (indices 0 to 2).
     */
    private val compatibleEquipmentsAlexa = arrayOf(
        R.string.service_know_more_compatible_equipments_text_1_alexa,
        R.string.service_know_more_compatible_equipments_text_2_alexa_1,
        R.string.service_know_more_compatible_equipments_text_2_alexa_2,
        R.string.service_know_more_compatible_equipments_text_3_alexa,
        R.string.service_know_more_compatible_equipments_text_4_alexa,
    )

    private val compatibleEquipmentsGoogle = arrayOf(
        R.string.service_know_more_compatible_equipments_text_1_google,
        R.string.service_know_more_compatible_equipments_text_2_google,
        R.string.service_know_more_compatible_equipments_text_3_google,
    )

    /**
     * Alexa has a single using entry against Google's two, which is why setUsingDetail maps
     * Alexa's position 1 to R.string.empty.
     */
    private val usingDetailsAlexa = arrayOf(
        R.string.service_know_more_using_text_1_alexa,
    )

    private val usingDetailsGoogle = arrayOf(
        R.string.service_know_more_using_text_1_google,
        R.string.service_know_more_using_text_2_google,
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_service_know_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set main logo
        setMainLogo(view.findViewById<AppCompatImageView>(R.id.img_service_logo))
        // Positions 0 and 1 exist in both detail arrays, so setDetail needs no bounds guard.
        setDetail(0, view.findViewById(R.id.txt_service_know_more_1))
        setDetail(1, view.findViewById(R.id.txt_service_know_more_2))
        setCompatibleEquipments(0, view.findViewById(R.id.txt_service_know_more_compatible_1))
        setCompatibleEquipments(1, view.findViewById(R.id.txt_service_know_more_compatible_2))
        setCompatibleEquipments(2, view.findViewById(R.id.txt_service_know_more_compatible_3))
        setCompatibleEquipments(3, view.findViewById(R.id.txt_service_know_more_compatible_4))
        setCompatibleEquipments(4, view.findViewById(R.id.txt_service_know_more_compatible_5))
        setUsing(view.findViewById(R.id.txt_service_know_more_title_using))
        setUsingDetail(0, view.findViewById(R.id.txt_service_know_more_title_using_1))
        setUsingDetail(1, view.findViewById(R.id.txt_service_know_more_title_using_2))
    }

    private fun setMainLogo(imageView: ImageView) {
        // Any service other than Alexa or Google Assistant gets the Lorvivik logo here and the empty
        // string in the text setters below.
        when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> imageView.setImageResource(R.drawable.logo_with_name_amazon_alexa)
            ServicesActivity.Services.GOOGLE_ASSISTANT -> imageView.setImageResource(R.drawable.logo_with_name_google_assistant)
            else -> imageView.setImageResource(R.drawable.logo_lorvivik_big)
        }
    }

    private fun setDetail(position: Int, textView: TextView) {
        when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> detailsAlexa[position]

            ServicesActivity.Services.GOOGLE_ASSISTANT -> detailsGoogle[position]

            else -> R.string.empty
        }.let {
            textView.setText(it)
        }
    }

    private fun setCompatibleEquipments(position: Int, textView: TextView) {
        // Hides the fifth slot for every non-Alexa service; for Google at position 4 the view is
        // also given R.string.empty below by the position > 3 branch, so
        // compatibleEquipmentsGoogle[4] is never read.
        if (position == 4 && ServicesActivity.serviceType != ServicesActivity.Services.AMAZON_ALEXA) {
            textView.gone()
        }

        // Google slot 3 is hidden rather than indexed, since the position > 3 check below lets 3
        // through and compatibleEquipmentsGoogle[3] is past the end of the array.
        if (
            ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT &&
            position == 3
        ) {
            textView.visibility = View.GONE
        } else {
            when (ServicesActivity.serviceType) {
                ServicesActivity.Services.AMAZON_ALEXA -> compatibleEquipmentsAlexa[position]

                ServicesActivity.Services.GOOGLE_ASSISTANT ->
                    if (position > 3) R.string.empty else compatibleEquipmentsGoogle[position]

                else -> R.string.empty
            }.let {
                textView.setText(it)
            }
        }

    }

    /**
     * Sets the heading above the using texts, falling back to R.string.empty for services with no
     * using section.
     */
    private fun setUsing(textView: TextView) {
        when (ServicesActivity.serviceType) {
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_know_more_using_title_alexa
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_know_more_using_title_google
            else -> R.string.empty
        }.let {
            textView.setText(it)
        }
    }

    private fun setUsingDetail(position: Int, textView: TextView) {
        when (ServicesActivity.serviceType) {
            // For Alexa, position 1 maps to R.string.empty; position 0 reads the only array entry.
            ServicesActivity.Services.AMAZON_ALEXA -> if (position == 1) R.string.empty else
                usingDetailsAlexa[position]

            // Google's two entries cover both positions onViewCreated passes, 0 and 1.
            ServicesActivity.Services.GOOGLE_ASSISTANT -> usingDetailsGoogle[position]

            else -> R.string.empty
        }.let {
            textView.setText(it)
        }
    }

}
