/*
 * Reads a phone number from a string resource and returns it in national format using
 * libphonenumber. When parsing fails, it throws FormatterException carrying the raw text.
 */
package com.lorvivik.protect.components.helper.formatter

import android.text.SpannableStringBuilder
import android.view.View
import androidx.annotation.StringRes

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class StringPhoneNumberFormatter(@StringRes private val phoneNumberResource: Int) {

    @Throws(FormatterException::class)
    fun getText(view: View): String {
        val phoneNumber: String = view.context.resources.getString(phoneNumberResource)
        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
        try {
            // With a null default region, parsing only succeeds for numbers written in
            // international form starting with "+". Other input throws NumberParseException, which
            // is rethrown as FormatterException.
            val numberProto = phoneUtil.parse(phoneNumber, null)
            return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        }catch (exception: NumberParseException) {
            val formatterException = FormatterException(SpannableStringBuilder(phoneNumber), Exception("cannot parse number $phoneNumber"))
            throw formatterException
        }
    }
}
