/*
 * Shows the legal screen from fragment_legal and hooks its left image button to the menu toggle
 * once the activity exists.
 */
package com.lorvivik.tahoma.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.interfaces.TFragment

class LegalFragment : TahomaFragment(), TFragment {

    private lateinit var mMenuToggle: ImageButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_legal, container, false)

        // The button is found in onCreateView, before onActivityCreated reads it, so the lateinit
        // field is set in time.
        mMenuToggle = view.findViewById(R.id.imgBtn_left)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setMenuToggle(mMenuToggle)
    }

    /**
     * Returns TAG, the class's simple name.
     */
    override fun getFragmentTag(): String {
        return TAG
    }

    companion object {
        val TAG = LegalFragment::class.java.simpleName
    }
}
