/*
 * Inflates the first Rail DIN wifi configuration layout and, once the view exists, starts
 * animations on its info text, its Rail DIN image and its three-seconds image through the
 * displayTechnique extension. The views are looked up in onViewCreated, which runs only after
 * onCreateView has returned the inflated layout.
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
import com.lorvivik.tahoma.fragment.TahomaFragment

/** First Rail DIN wifi configuration screen, animating its instruction text and illustrations.*/
class RailDinConfigWifi1Fragment : TahomaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_raildin_config_wifi_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtInfo = view.findViewById<TextView>(R.id.txt_raildin_config_wifi_1_info)
        txtInfo.displayTechnique(Techniques.FadeInRight, 400, 0)

        val imgRailDIN = view.findViewById<ImageView>(R.id.img_raildin_config_wifi_1)
        imgRailDIN.displayTechnique(Techniques.FadeInRight, 600, 0)

        val img3SecondsView = view.findViewById<ImageView>(R.id.img_raildin_config_wifi_1_3_seconds)
        img3SecondsView.displayTechnique(Techniques.FadeInRight, 400, 0)
        // The same image gets a second technique, Pulse, right after its FadeInRight; this call
        // uses the five-argument form of the extension, unlike the three-argument calls above.
        img3SecondsView.displayTechnique(Techniques.Pulse, 1500, 700, 1, -1)
    }
}
