/*
 * Home screen for a rail DIN gateway. It inflates fragment_raildin_home, offers a configure button
 * that opens RailDinIntroActivity with a fade transition, and wires the left image button as a
 * menu toggle. Views are found in onViewCreated and used in onActivityCreated, which relies on
 * that callback order.
 */
package com.lorvivik.tahoma.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.RailDinIntroActivity

class RailDinHomeFragment : TahomaFragment() {

    private lateinit var mConfigure: Button
    private lateinit var mMenuToggle: ImageButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_raildin_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mConfigure = view.findViewById(R.id.btn_raildin_placeholder_configure)
        mMenuToggle = view.findViewById(R.id.imgBtn_left)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The click listener is attached only after the activity exists, so the button does
        // nothing before that point.
        mConfigure.setOnClickListener {
            startActivity(Intent(activity, RailDinIntroActivity::class.java))
            activity?.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }

        setMenuToggle(mMenuToggle)
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    companion object {
        /**
         * Explicitly typed String, this is returned by getFragmentTag to identify the fragment.
         */
        val TAG: String = RailDinHomeFragment::class.java.simpleName
    }
}
