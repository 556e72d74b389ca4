/*
 * Listens for NFC tags carrying NDEF text/plain data while the activity is in the foreground, for
 * the activities that extend it. onCreate looks up the device's default adapter, onResume turns on
 * foreground dispatch to this activity, and onPause turns it off. A matching tag reaches the
 * running instance through onNewIntent, and handleIntent passes it to an NdefReaderTask with this
 * activity as its listener. onNfcTagDetected does nothing here, so subclasses override it to use
 * the content.
 */
package com.lorvivik.tahoma.activities

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.util.Log
import com.lorvivik.tahoma.activities.wifi.RailDinConfigActivity
import com.lorvivik.tahoma.models.NdefReaderTask

abstract class ModuloNFCActivity : RailDinConfigActivity(), NdefReaderTask.OnNfcTagEventListener {

    private var nfcAdapter: NfcAdapter? = null
    private var nfcPendingIntent: PendingIntent? = null
    /**
     * False when the device has no NFC adapter at all.
     */
    val isNfcSupported: Boolean
        get() = nfcAdapter != null
    /**
     * Null rather than false when there is no adapter, so callers must tell "no hardware" apart
     * from "switched off".
     */
    val isNfcEnabled: Boolean?
        get() = nfcAdapter?.isEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        Log.d(TAG, "NFC supported " + (nfcAdapter != null))
        Log.d(TAG, "NFC enabled " + (nfcAdapter?.isEnabled))

    }


    override fun onResume() {
        super.onResume()
        nfcAdapter?.let {
            // The intent targets this same concrete class with SINGLE_TOP, so a scanned tag is
            // delivered to the running instance's onNewIntent instead of starting a new one.
            // FLAG_MUTABLE lets the system add the tag extras to it.
            nfcPendingIntent = PendingIntent.getActivity(
                this, 0,
                Intent(this, this.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
            )
            // The NDEF text/plain filter sends matching tags to this activity while it is in the
            // foreground.
            val ndefFilter = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
            ndefFilter.addDataType(MIME_TEXT_PLAIN)
            // A null tech list means only the NDEF text/plain filter decides which tags are
            // dispatched.
            it.enableForegroundDispatch(this, nfcPendingIntent, arrayOf(ndefFilter), null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is only allowed while the activity is resumed, so it is turned off
        // here to match onResume.
        nfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    private fun handleIntent(intent: Intent) {
        Log.d(TAG, "handle intent ")
        val action = intent.action
        // Other actions are ignored without logging, and only text/plain NDEF tags are read.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == action) {
            val type = intent.type
            if (MIME_TEXT_PLAIN == type) {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                NdefReaderTask(this).execute(tag)
            } else {
                Log.d(TAG, "Wrong mime type: $type")
            }
        }
    }

    override fun onNfcTagDetected(content: String) {

    }

    companion object {
        const val TAG = "ModuloNFCActivity"
        const val MIME_TEXT_PLAIN = "text/plain"
    }
}
