/*
 * Inflates the second Rail DIN configuration layout, animates its hand illustration, and hides the
 * NFC section when the device reports no NFC adapter. The hand image gets two techniques in a row,
 * and the NFC check runs once, each time the view is created.
 */
package com.lorvivik.tahoma.activities.wifi.fragment

import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.daimajia.androidanimations.library.Techniques
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.extension.displayTechnique
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.fragment.TahomaFragment

/** Second Rail DIN wifi configuration screen; hides the NFC section when the device has no NFC adapter.*/
class RailDinConfigWifi2QRFragment : TahomaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_config_wifi_2_qr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imgHandView = view.findViewById<ImageView>(R.id.img_raildin_config_wifi_2_hand)
        imgHandView.displayTechnique(Techniques.FadeInRight, 500, 0)
        // Shake follows the FadeInRight on the same hand image and uses the five-argument form of
        // the extension.
        imgHandView.displayTechnique(Techniques.Shake, 2000, 1100, 2, -1)

        // getDefaultAdapter returns null only when the device has no NFC hardware. An adapter that
        // exists but is switched off is not null, so the NFC section stays visible in that case.
        val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        if (nfcAdapter == null) {
            view.findViewById<LinearLayout>(R.id.lay_nfc).gone()
        }
    }
}
