/*
 * Inflates the screen that says the box could not join the chosen network, then slides its views
 * in: the info text from the left and the image from the right. The views are looked up in
 * onViewCreated because they only exist once onCreateView has returned the inflated layout.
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

/** Shown when the box could not join the chosen wifi network. */
class RailDinWifiNoConnectionFragment : RailDinFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_raildin_wifi_no_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtInfo = view.findViewById<TextView>(R.id.txt_raildin_wifi_no_connection_info)
        txtInfo.displayTechnique(Techniques.FadeInLeft, 300, 0)

        val imgRailDIN = view.findViewById<ImageView>(R.id.img_raildin_wifi_no_connection)
        imgRailDIN.displayTechnique(Techniques.FadeInRight, 400, 0)
    }
}
