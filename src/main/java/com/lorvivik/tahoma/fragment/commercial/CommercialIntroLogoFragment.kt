/*
 * Shows a fixed logo page: onCreateView inflates the logo layout, gives its root the
 * commercialView_intro id and keeps the centre image, which onActivityCreated then fills with the
 * commercial logo drawable.
 */
package com.lorvivik.tahoma.fragment.commercial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.fragment.TahomaFragment
import com.lorvivik.tahoma.helper.PicassoHelper

class CommercialIntroLogoFragment : TahomaFragment() {

    private lateinit var mLogo: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_commercial_intro_logo, container, false)
        // Set on every inflation, so this root always carries the same fixed id rather than an
        // indexed one.
        view.id = R.id.commercialView_intro
        mLogo = view.findViewById(R.id.imgBtn_centre) as ImageView

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        PicassoHelper.load(mLogo, R.drawable.tahoma_commercial_logo)

    }
}
