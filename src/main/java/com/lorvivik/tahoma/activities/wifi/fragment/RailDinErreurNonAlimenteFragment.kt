/*
 * Inflates the error layout for a Rail DIN that is not powered and animates its four elements once
 * the view exists. The info and warning texts use FadeInLeft, while the Rail DIN image and its
 * focus image use FadeInRight. All four calls run in source order inside onViewCreated.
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

/** Error screen shown when the Rail DIN is not powered.*/
class RailDinErreurNonAlimenteFragment : TahomaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_erreur_non_alimente, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // txtStep1 and txtStep2 are bound to the info and warning text ids of this layout.
        val txtStep1 = view.findViewById<TextView>(R.id.txt_raildin_erreur_non_alimente_info)
        txtStep1.displayTechnique(Techniques.FadeInLeft, 200, 0)

        val imgRailDIN = view.findViewById<ImageView>(R.id.img_erreur_non_alimente)
        imgRailDIN.displayTechnique(Techniques.FadeInRight, 300, 0)

        // imgArrow is bound to the focus image id and is animated with the same technique and
        // arguments as the Rail DIN image above it.
        val imgArrow = view.findViewById<ImageView>(R.id.img_erreur_non_alimente_focus)
        imgArrow.displayTechnique(Techniques.FadeInRight, 300, 0)

        val txtStep2 = view.findViewById<TextView>(R.id.txt_raildin_erreur_non_alimente_warning)
        txtStep2.displayTechnique(Techniques.FadeInLeft, 300, 0)
    }
}
