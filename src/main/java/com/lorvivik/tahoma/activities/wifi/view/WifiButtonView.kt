/*
 * Builds a LinearLayout that inflates a layout with three buttons, shows one to three of them with
 * labels and reports clicks back to a listener by index. All of the view fields are set in init,
 * which each constructor calls, so they are ready before any public method runs. setView stores
 * the listener that notifyButtonClick reads, hides the buttons it does not need and sizes the
 * background view to the button count. After that, enableButton can turn single buttons on or off.
 */
package com.lorvivik.tahoma.activities.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.lorvivik.tahoma.R

class WifiButtonView : LinearLayout {
    private lateinit var buttonOne: Button
    private lateinit var buttonTwo: Button
    private lateinit var buttonThree: Button
    private lateinit var backgroundView: LinearLayout
    private lateinit var layoutButton : LinearLayout
    private lateinit var listener: WifiButtonViewListener

    constructor(context: Context) : super(context){
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_wifi_button, this)

        buttonOne = findViewById(R.id.btn_one)
        buttonTwo = findViewById(R.id.btn_two)
        buttonThree = findViewById(R.id.btn_three)
        backgroundView = findViewById(R.id.view_wifi_bot)
        layoutButton = findViewById(R.id.lv_button)
    }

    private fun gone(button: Button){
        button.visibility = GONE
    }

    private fun show(button: Button, show: Boolean){
        button.visibility = if (show) VISIBLE else GONE
    }

    /**
     * Positions outside 0..2 are ignored. A disabled button keeps alpha 0.9, so it is only
     * slightly dimmed.
     */
    fun enableButton(position: Int, enable: Boolean = true){
        if (position in 0..2){
            when (position){
                0 -> {
                    buttonOne.isEnabled = enable
                    buttonOne.alpha = if (enable) 1f else 0.9f
                }
                1 -> {
                    buttonTwo.isEnabled = enable
                    buttonTwo.alpha = if (enable) 1f else 0.9f
                }
                2 -> {
                    buttonThree.isEnabled = enable
                    buttonThree.alpha = if (enable) 1f else 0.9f
                }
            }
        }
    }

    /**
     * The buttons fill in order from the first: buttons[0] labels buttonOne and reports position
     * 0. Passing zero or more than three types throws, but only after the listener is stored and
     * all buttons are shown and enabled.
     */
    fun setView(listener: WifiButtonViewListener, smallButton : Boolean, vararg buttons: WifiButtonType){
        this.listener = listener
        show(buttonOne, true)
        show(buttonTwo, true)
        show(buttonThree, true)
        // Density turns dp into pixels for the background height.
        val scale = resources.displayMetrics.density
        // Every call starts with all three buttons enabled; a screen that waits for input
        // disables its button afterwards with enableButton.
        enableButton(0)
        enableButton(1)
        enableButton(2)
        // Background height in dp, depending on how many buttons are shown
        val buttonHeight = when (buttons.size) {
            1 -> {
                gone(buttonThree); gone(buttonTwo)
                buttonOne.setText(buttons[0].stringRes)
                buttonOne.setOnClickListener { notifyButtonClick(0)}
                51
            }
            2 -> {
                gone(buttonThree)
                buttonTwo.setText(buttons[1].stringRes)
                buttonOne.setText(buttons[0].stringRes)
                buttonTwo.setOnClickListener {  notifyButtonClick(1) }
                buttonOne.setOnClickListener {  notifyButtonClick(0) }
                96
            }
            3 -> {
                buttonThree.setText(buttons[2].stringRes)
                buttonTwo.setText(buttons[1].stringRes)
                buttonOne.setText(buttons[0].stringRes)
                buttonThree.setOnClickListener {  notifyButtonClick(2) }
                buttonTwo.setOnClickListener {  notifyButtonClick(1) }
                buttonOne.setOnClickListener {  notifyButtonClick(0) }
                141
            }
            else -> {
                throw RuntimeException("At-least one button should be present")
            }
        }
        if (buttonHeight != 0){
            // For example, two buttons at density 2.0 give 96 × 2.0 = 192 px.
            backgroundView.layoutParams.height =  (buttonHeight * scale).toInt()
            backgroundView.requestLayout()
        }

        // The cast needs layoutButton's parent to be a LinearLayout. Setting the params back and
        // calling requestLayout applies the new weight.
        val params = layoutButton.layoutParams as LayoutParams
        // The weight is 2 for small buttons and 0.7 otherwise.
        params.weight = if (smallButton) 2f else 0.7f
        layoutButton.layoutParams = params
        layoutButton.requestLayout()
    }

    /**
     * This can only run from listeners that setView attaches, so the lateinit listener has always
     * been set by then.
     */
    private fun notifyButtonClick(position: Int){
        Log.d("WifiButtonView", "Button $position clicked")
        listener.onButtonClicked(position)
    }

    /**
     * The position is 0, 1 or 2, matching the order of the types given to setView.
     */
    interface WifiButtonViewListener{
        fun onButtonClicked(position: Int)
    }
    data class WifiButtonType (val stringRes: Int, val color : WifiButtonColor)
}
