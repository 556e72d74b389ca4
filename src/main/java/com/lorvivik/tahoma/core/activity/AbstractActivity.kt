/*
 * Base activity whose bind extension wraps findViewById in lazy, so the view lookup waits until
 * first use.
 */
package com.lorvivik.tahoma.core.activity

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class AbstractActivity : AppCompatActivity() {
    fun <T : View> Activity.bind(res: Int): Lazy<T> {
        return lazy { findViewById<T>(res) }
    }
}
