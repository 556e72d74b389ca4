/*
 * Draws a three-step progress strip in which each step is a label and a dot image. Every
 * constructor inflates the same layout and binds the six child views through init. Callers supply
 * the three label resources with initView and then call selectPosition, which marks one dot as
 * selected and sets all three labels.
 */
package com.lorvivik.tahoma.activities.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.extension.setImageResourceCustom

class WifiBottomProgressView : LinearLayout {

    /**
     * Needs at least three entries, because initText reads indexes 0 to 2.
     */
    private lateinit var txtResources : ArrayList<Int>

    private lateinit var txtOne : TextView
    private lateinit var txtTwo : TextView
    private lateinit var txtThree : TextView

    private lateinit var imgOne : ImageView
    private lateinit var imgTwo : ImageView
    private lateinit var imgThree : ImageView

    private var selectedPosition : Int = 0

    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_wifi_progress, this, true)
        txtOne = findViewById(R.id.txt_wifi_progress_one)
        txtTwo = findViewById(R.id.txt_wifi_progress_two)
        txtThree = findViewById(R.id.txt_wifi_progress_three)
        imgOne = findViewById(R.id.img_wifi_progress_one)
        imgTwo = findViewById(R.id.img_wifi_progress_two)
        imgThree = findViewById(R.id.img_wifi_progress_three)
    }

    /**
     * Must run before selectPosition. Otherwise initText reads an uninitialized lateinit list and
     * throws.
     */
    fun initView(txtRes : ArrayList<Int>) {
        txtResources = txtRes
    }

    fun selectPosition(position : Int) {
        selectedPosition = position
        initImage(position)
        initText()
    }

    /**
     * All dots are reset first so that only one stays selected. A position of 1 ends with only the
     * second dot selected, and a value outside 0 to 2 leaves all three unselected.
     */
    private fun initImage(position : Int) {
        imgOne.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_unselected)
        imgTwo.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_unselected)
        imgThree.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_unselected)
        when (position) {
            0 -> imgOne.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_selected)
            1 -> imgTwo.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_selected)
            2 -> imgThree.setImageResourceCustom(R.drawable.wifi_circle_bottom_indicator_selected)
        }
    }

    /**
     * The labels are rewritten on every selection and do not depend on the position.
     */
    private fun initText() {
        txtOne.setText(txtResources[0])
        txtTwo.setText(txtResources[1])
        txtThree.setText(txtResources[2])
    }
}
