/*
 * Collects a star rating and an optional comment, passes them with the current time to
 * AppRatingHelper, and closes the screen. Both buttons end in finish(), so the screen never stays
 * open after an answer.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.helper.AppRatingHelper
import com.lorvivik.tahoma.utils.DateUtils
import com.lorvivik.tahoma.utils.IntentUtils

/**
 * Asks the user to rate the app. A rating is sent with its comment; a good one also opens the
 * store page. "Later" is stored as a zero rating with the comment LATER, so the question comes
 * back with the next version.
 */
class AppRatingActivity : TahomaActivity() {
    private val mRating: RatingBar by bind(R.id.app_rating_bar)
    private val mComment: EditText by bind(R.id.app_rating_comment)
    private val mSend: Button by bind(R.id.app_rating_send)
    private val mLater: Button by bind(R.id.app_rating_later)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_rating)
        mSend.setOnClickListener { sendRating() }
        mLater.setOnClickListener {
            // The zero rating cannot come from sendRating, which returns early for 0, so a stored
            // 0 with LATER stays apart from a real answer.
            AppRatingHelper.createAndSendRating(0f, LATER, System.currentTimeMillis())
            finish()
        }
    }

    private fun sendRating() {
        // The comment is read only after this star check passes, so a comment typed without stars
        // is never sent.
        val rate = mRating.rating
        // Without stars there is nothing to send.
        if (rate <= 0f) {
            return
        }
        AppRatingHelper.createAndSendRating(rate, mComment.text.toString(), System.currentTimeMillis())
        // Example: 4 or 5 stars send the rating and open the store page; 3.5 only sends it.
        if (rate >= GOOD_RATING) {
            // The store intent also gets the display language of DateUtils.locale.
            startActivity(IntentUtils.getPlayStoreIntent(packageName, DateUtils.locale.displayLanguage))
        }
        finish()
    }

    companion object {
        private const val LATER = "LATER"
        private const val GOOD_RATING = 4f
    }
}
