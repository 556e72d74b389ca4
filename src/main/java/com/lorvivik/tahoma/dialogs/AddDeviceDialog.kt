/*
 * Shows a full-screen warning that the user cannot cancel, with part of its text bold and blue;
 * the OK button is its only way out and simply dismisses it.
 */
package com.lorvivik.tahoma.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class AddDeviceDialog(context: Context) : Dialog(context) {

    init {
        init()
    }

    private fun init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        setContentView(R.layout.dialog_add_device)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Back presses and outside touches do not close it, so only the OK button does.
        setCancelable(false)

        textView = findViewById(R.id.txt_status_description)
        buttonOk = findViewById(R.id.btn_ok)

        buttonOk.setOnClickListener { dismiss() }

        val text = context.getString(R.string.warning_popup_content_text)
        val cleanText = text.replace("\${image}", "")
        // The text marks the highlighted part with a pair of ${color} markers. After ${image} is
        // stripped, the first marker's index is where the bold run starts. The second marker's
        // index, less 8 (the length of the one marker removed before it), is where the run ends.
        // For "ab${color}cd${color}e" that gives a start of 2 and an end of 12 - 8 = 4, so "cd" in
        // "abcde" is styled. The string needs both markers for these indices to hold.
        val startBoldIndex = cleanText.indexOf("\${color}")
        val endBoldIndex = (cleanText.lastIndexOf("\${color}")) - 8
        val finalText = cleanText.replace("\${color}", "")
        val spannableString = SpannableString(finalText)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startBoldIndex, endBoldIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)),
                startBoldIndex, endBoldIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    lateinit var textView: TextView
    lateinit var buttonOk: Button
}
