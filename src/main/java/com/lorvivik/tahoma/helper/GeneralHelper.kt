/*
 * Derives a readable device name from the platform build manufacturer and model, uppercasing the
 * first letter of each word.
 */
package com.lorvivik.tahoma.helper

import android.os.Build
import android.text.TextUtils

object GeneralHelper {
	@JvmStatic
	val deviceModelName: String
		get() {
			val manufacturer = Build.MANUFACTURER
			val model = Build.MODEL
			// If the model already starts with the manufacturer, only the model is used, so
			// manufacturer "abc" with model "abc x1" gives "Abc X1".
			return if (model!!.startsWith(manufacturer!!)) {
				capitalize(model)
			} else capitalize(manufacturer) + " " + model
		}

	private fun capitalize(str: String): String {
		if (TextUtils.isEmpty(str)) {
			return str
		}
		val arr = str.toCharArray()
		var capitalizeNext = true

		val phrase = StringBuilder()
		for (c in arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase.append(Character.toUpperCase(c))
				capitalizeNext = false
				continue
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true
			}
			phrase.append(c)
		}

		return phrase.toString()
	}
}
