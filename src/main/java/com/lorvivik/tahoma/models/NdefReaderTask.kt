/*
 * Runs as an AsyncTask. doInBackground scans the tag's cached NDEF message for a well-known text
 * record and decodes it through readText. onPostExecute then hands any non-null text to the
 * listener on the main thread.
 */
package com.lorvivik.tahoma.models

import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.AsyncTask
import android.util.Log
import java.nio.charset.Charset
import java.util.Arrays

/**
 * Reads the first NDEF text record of a tag off the main thread and hands its text to the
 * listener; a tag without one gives nothing.
 */
class NdefReaderTask(private val listener: OnNfcTagEventListener) : AsyncTask<Tag, Void, String?>() {

    interface OnNfcTagEventListener {
        fun onNfcTagDetected(content: String)
    }

    override fun doInBackground(vararg params: Tag): String? {
        // Ndef.get gives null for a tag that does not support NDEF.
        val ndef = Ndef.get(params[0]) ?: return null
        // Uses the message cached when the tag was discovered, so no read is made from the tag
        // here; a tag with no message gives null.
        val message = ndef.cachedNdefMessage ?: return null
        for (record in message.records) {
            if (record.tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.type, NdefRecord.RTD_TEXT)) {
                try {
                    // The first text record that decodes wins. A record whose decoding throws is
                    // logged, and the scan moves to the next one.
                    return readText(record)
                } catch (e: Exception) {
                    Log.e(TAG, "Unsupported encoding", e)
                }
            }
        }
        return null
    }

    /**
     * Text record payload: a status byte (bit 7 the encoding, bits 0-5 the language code length),
     * the language code, then the text.
     */
    private fun readText(record: NdefRecord): String {
        val payload = record.payload
        val status = payload[0].toInt()
        val charset = if (status and 0x80 == 0) Charsets.UTF_8 else Charset.forName("UTF-16")
        val languageCodeLength = status and 0x3F
        // With status 0x02 and a 10-byte payload, the text is the 7 bytes from index 3, after the
        // status byte and a two-byte language code.
        return String(payload, languageCodeLength + 1, payload.size - languageCodeLength - 1, charset)
    }

    override fun onPostExecute(result: String?) {
        // Null means no text record was decoded, so the listener is not called.
        if (result != null) {
            listener.onNfcTagDetected(result)
        }
    }

    companion object {
        private const val TAG = "NdefReaderTask"
    }
}
