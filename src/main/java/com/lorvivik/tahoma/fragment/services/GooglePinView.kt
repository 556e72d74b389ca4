/*
 * Shows a four-field PIN entry card whose image, title, description and button label come from a
 * PinViewType, and reports user actions to a GooglePinViewListener. Views are looked up in
 * onFinishInflate, which also wires the text watchers and the key listener, so refreshView and
 * showPassword need it to have run first. Typing a character moves focus from field to field, and
 * a non-empty fourth field hides the keyboard and sends the joined PIN. A delete key clears every
 * field, and hiding the fields clears them too.
 */
package com.lorvivik.tahoma.fragment.services

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.tahoma.R

class GooglePinView : RelativeLayout, View.OnClickListener {

    /**
     * Current mode, set by refreshView and passed back in each listener callback that takes a
     * type.
     */
    private var type: PinViewType = PinViewType.NOT_INITIALIZED

    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var button: Button
    private lateinit var why: TextView
    private lateinit var passwordLayout: LinearLayout

    private lateinit var ps1: EditText
    private lateinit var ps2: EditText
    private lateinit var ps3: EditText
    private lateinit var ps4: EditText

    /**
     * Records whether the PIN fields are shown instead of the button, so refreshView can reapply
     * it after changing the mode.
     */
    private var showPassword: Boolean = false

    var listener: GooglePinViewListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the layout's views to this view itself (attachToRoot is true), so findViewById
        // on this view finds them.
        layoutInflater.inflate(R.layout.view_google_pin, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        image = findViewById(R.id.img)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
        button = findViewById(R.id.button)
        why = findViewById(R.id.why)
        passwordLayout = findViewById(R.id.password)
        ps1 = findViewById(R.id.ps_1)
        ps2 = findViewById(R.id.ps_2)
        ps3 = findViewById(R.id.ps_3)
        ps4 = findViewById(R.id.ps_4)

        // Removes any transformation such as password masking, so each digit shows as typed.
        ps1.transformationMethod = null
        ps2.transformationMethod = null
        ps3.transformationMethod = null
        ps4.transformationMethod = null

        ps1.addTextChangedListener(watcher1)
        ps2.addTextChangedListener(watcher2)
        ps3.addTextChangedListener(watcher3)
        ps4.addTextChangedListener(watcher4)

        ps1.setOnKeyListener(keyListener)
        ps2.setOnKeyListener(keyListener)
        ps3.setOnKeyListener(keyListener)
        ps4.setOnKeyListener(keyListener)

        button.setOnClickListener(this)

        underlineWhyText()
        // Starts in NOT_INITIALIZED mode with the fields hidden, since showPassword is still false
        // at this point.
        refreshView(PinViewType.NOT_INITIALIZED)
    }

    /**
     * Sets the texts and image from the given constant, then reapplies the current field
     * visibility; when the fields are hidden this also empties them.
     */
    fun refreshView(type: PinViewType) {
        this.type = type
        image.setImageResource(type.image)
        title.setText(type.title)
        description.setText(type.description)
        button.setText(type.buttonTxt)
        showPassword(showPassword)
    }

    /**
     * A delete key wipes all four fields and puts focus back on the first, so the PIN is
     * re-entered from the start. Returning false leaves the event unconsumed, so the field's own
     * handling still runs. The key action is not checked, so a key-down and a key-up each trigger
     * the clear.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            clearFields()
            ps1.requestFocus()
        }
        false
    }

    /**
     * Setting empty text fires the watchers, but they act only on non-empty text, so clearing
     * moves no focus and sends no PIN.
     */
    private fun clearFields() {
        ps4.setText("")
        ps3.setText("")
        ps2.setText("")
        ps1.setText("")
    }

    /**
     * Each of the first three watchers moves focus to the next field once its own field holds any
     * text.
     */
    private val watcher1 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                ps2.requestFocus()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    private val watcher2 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                ps3.requestFocus()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    private val watcher3 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                ps4.requestFocus()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    private val watcher4 = object : TextWatcher {
        // Runs as soon as the last field is non-empty, whatever the other fields hold: it drops
        // focus, hides the soft keyboard, then reports the PIN.
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                ps4.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(ps4.windowToken, 0)
                notifyPin()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    private fun notifyPin() {
        // Joins the four fields in order, so digits 1, 2, 3 and 4 give "1234". Nothing is sent
        // while no listener is set.
        listener?.onPinChanged(type, ps1.text.toString() + ps2.text + ps3.text + ps4.text)
    }

    /**
     * Swaps the action button for the PIN fields or back. Showing the fields focuses the first
     * one; hiding them clears them so no old digits remain.
     */
    fun showPassword(show: Boolean) {
        showPassword = show
        button.visibility = if (showPassword) View.GONE else View.VISIBLE
        passwordLayout.visibility = if (showPassword) View.VISIBLE else View.GONE

        if (showPassword) {
            passwordLayout.requestFocus()
            ps1.requestFocus()
        } else {
            clearFields()
        }
    }

    /**
     * Only the action button is registered with this listener, and it reports the click with the
     * current mode.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button -> listener?.onButtonClicked(type)
        }
    }

    /**
     * Makes the whole explanation string underlined, bold and clickable, and a tap on it calls
     * onInfoClicked.
     */
    private fun underlineWhyText() {
        val infoStr = context.getString(R.string.service_google_assistant_why_password)
        val spanString = SpannableString(infoStr)
        val underlineSpan = UnderlineSpan()
        spanString.setSpan(underlineSpan, 0, infoStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val boldSpan = StyleSpan(Typeface.BOLD)
        spanString.setSpan(boldSpan, 0, infoStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                listener?.onInfoClicked()
            }
        }

        spanString.setSpan(clickableSpan, 0, infoStr.length, 0)

        // The ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        why.movementMethod = LinkMovementMethod.getInstance()
        why.text = spanString
    }


    interface GooglePinViewListener {
        fun onButtonClicked(type: PinViewType)

        fun onInfoClicked()

        fun onPinChanged(type: PinViewType, pin: String)
    }


    /**
     * Each constant bundles the string and drawable resources shown for one state. NOT_INITIALIZED
     * and INITIALIZED share the title and image and differ only in description and button text.
     */
    enum class PinViewType(@StringRes val title: Int, @StringRes val description: Int,
                           @StringRes val buttonTxt: Int, @DrawableRes val image: Int) {
        NOT_INITIALIZED(R.string.google_pin_title_security, R.string.google_pin_description_define_password,
                        R.string.google_pin_action_set_password, R.drawable.ic_round_blue_key),
        INITIALIZED(R.string.google_pin_title_security, R.string.google_pin_description_password_set,
                    R.string.google_pin_action_change_password, R.drawable.ic_round_blue_key),
        BLOCKED(R.string.google_pin_title_blocked, R.string.google_pin_description_blocked,
                R.string.service_google_assistant_unlock, R.drawable.ic_round_blue),
    }

}
