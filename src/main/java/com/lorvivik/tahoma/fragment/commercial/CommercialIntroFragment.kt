/*
 * Shows one page of a commercial introduction: a caller configures it with setData, onCreateView
 * inflates the layout and looks up its views, and onActivityCreated fills them. The stored
 * resource ids, listener and index are read only in onActivityCreated, so setData must run before
 * that point. Whether a click listener was supplied decides the variant: with one, a brands image
 * and an OK button wired to the listener are shown; without one, a plain detail image is shown and
 * the OK button is hidden.
 */
package com.lorvivik.tahoma.fragment.commercial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.fragment.TahomaFragment
import com.lorvivik.tahoma.helper.PicassoHelper

class CommercialIntroFragment : TahomaFragment() {

    private lateinit var mLogo: ImageView
    private lateinit var mDetail: ImageView
    private lateinit var mBrands: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mOk: TextView
    private lateinit var mDetailText: TextView
    private lateinit var mRootView: View
    /**
     * Resource ids; 0 means unset, and title and description are applied only when above zero.
     */
    private var logo: Int = 0
    private var title: Int = 0
    private var description: Int = 0
    private var detailImage: Int = 0
    private var listener: View.OnClickListener? = null
    private var showOk: Boolean = false
    private var index: Int = 0
    /**
     * Root view ids chosen by index, so index must be between 0 and 5; any other value throws when
     * onActivityCreated reads the array.
     */
    private val arrayIdentifier = intArrayOf(R.id.commercialView_0, R.id.commercialView_1,
            R.id.commercialView_2, R.id.commercialView_3, R.id.commercialView_4, R.id.commercialView_5)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_commercial_intro, container, false)
        mRootView = view
        mLogo = view.findViewById(R.id.imgBtn_centre) as ImageView
        mDetail = view.findViewById(R.id.img_detail) as ImageView
        mTitle = view.findViewById(R.id.textView_centre_title) as TextView
        mDetailText = view.findViewById(R.id.txt_detail) as TextView
        mBrands = view.findViewById(R.id.img_detail_brands) as ImageView
        mOk = view.findViewById(R.id.txt_ok) as TextView

        return view
    }

    /**
     * Returns this so it can be chained onto construction; showOk becomes true exactly when
     * listener is non-null.
     */
    fun setData(logo: Int, title: Int, description: Int, detailImage: Int, listener: View.OnClickListener?, index: Int): CommercialIntroFragment {
        this.logo = logo
        this.title = title
        this.description = description
        this.detailImage = detailImage
        this.listener = listener
        showOk = listener != null
        this.index = index

        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gives each page a distinct root id from arrayIdentifier, e.g. index 2 gives
        // R.id.commercialView_2.
        mRootView.id = arrayIdentifier[index]

        PicassoHelper.load(mLogo, logo)

        if (showOk && listener != null) {
            mBrands.visibility = View.VISIBLE
            mDetail.visibility = View.GONE
            PicassoHelper.load(mBrands, detailImage)
        } else {
            mBrands.visibility = View.GONE
            mDetail.visibility = View.VISIBLE
            PicassoHelper.load(mDetail, detailImage)
        }

        // With 0, the layout's own text stays in place.
        if (title > 0) {
            mTitle.setText(title)
        }
        if (description > 0) {
            mDetailText.setText(description)
        }

        mOk.visibility = if (showOk) View.VISIBLE else View.GONE
        if (showOk && listener != null) {
            mOk.setOnClickListener(listener)
        }
    }
}
