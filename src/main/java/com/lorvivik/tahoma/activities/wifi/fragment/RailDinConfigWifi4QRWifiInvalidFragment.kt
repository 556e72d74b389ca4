/*
 * Inflates a fixed layout and animates its text and image into view. Nothing else happens here: no
 * arguments are read and no state is kept.
 */
package com.lorvivik.tahoma.activities.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.extension.displayTechnique

/** Shown when the box wifi could not be joined with the scanned QR code. */
class RailDinConfigWifi4QRWifiInvalidFragment : RailDinFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view; the container
        // is passed only to resolve the layout parameters.
        return inflater.inflate(R.layout.fragment_raildin_config_wifi_4_qr_wifi_invalid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtInfo = view.findViewById<TextView>(R.id.txt_raildin_config_wifi_4_qr_wifi_invalid_info)
        // The text comes in from the left and the image from the right; both are found in the view
        // passed to onViewCreated, which exists only after onCreateView.
        txtInfo.displayTechnique(Techniques.FadeInLeft, 300, 0)

        val imgRailDIN = view.findViewById<ImageView>(R.id.img_raildin_config_wifi_4_qr_wifi_invalid)
        imgRailDIN.displayTechnique(Techniques.FadeInRight, 400, 0)
    }
}
