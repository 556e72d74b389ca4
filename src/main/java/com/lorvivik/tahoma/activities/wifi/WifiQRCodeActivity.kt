/*
 * Runs a camera QR scanner that reads a connection tag, checks it against the current gateway and
 * then moves on to the next Wi-Fi setup screen. onCreate builds the detection listener, then a
 * BarcodeDetector and CameraSource that feed decoded barcodes back to that listener through
 * BarcodeTrackerFactory. onResume starts the preview, onPause stops it with the torch off, and
 * onDestroy releases it. A detectedBarcode flag lets only one scan be handled per resume, and the
 * flash button's look is kept in step with the camera's flash mode.
 */
package com.lorvivik.tahoma.activities.wifi

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.extension.hasPermission
import com.lorvivik.tahoma.interfaces.OnBarcodeDetectedListener
import com.lorvivik.tahoma.manager.RailDinManager
import com.lorvivik.tahoma.parser.ConnectionTagParser
import com.lorvivik.tahoma.utils.ColorUtils
import com.lorvivik.tahoma.widgets.qrcode.BarcodeGraphic
import com.lorvivik.tahoma.widgets.qrcode.BarcodeTrackerFactory
import com.lorvivik.tahoma.widgets.qrcode.CameraSource
import com.lorvivik.tahoma.widgets.qrcode.CameraSourcePreview
import com.lorvivik.tahoma.widgets.qrcode.GraphicOverlay

import java.io.IOException

class WifiQRCodeActivity : RailDinConfigActivity() {

    private val mFlashTv: TextView by bind(R.id.tv_flash)
    private val mFlashIv: ImageView by bind(R.id.iv_flash)
    private val mFlashLl: LinearLayout by bind(R.id.ll_flash)

    private lateinit var mPreview: CameraSourcePreview

    private var mCameraSource: CameraSource? = null
    private lateinit var mBarcodeDetector: BarcodeDetector
    private var mGraphicOverlay: GraphicOverlay<BarcodeGraphic>? = null

    /**
     * Set once a barcode callback has finished handling a scan, so later detections are ignored;
     * onResume clears it so a returning user can scan again.
     */
    private var detectedBarcode = false

    /**
     * Must be assigned before createCameraSource runs, because BarcodeTrackerFactory is built with
     * it and the lateinit would otherwise throw.
     */
    private lateinit var mBarcodeTrackerFactoryListener: OnBarcodeDetectedListener

    companion object {
        val TAG = WifiQRCodeActivity::class.java.simpleName
        private const val RC_HANDLE_GMS = 9001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_wifi_qr_code)
        mPreview = findViewById<View>(R.id.scan_activity_preview) as CameraSourcePreview
        mGraphicOverlay = findViewById<View>(R.id.scan_activity_overlay) as GraphicOverlay<BarcodeGraphic>
        mBarcodeTrackerFactoryListener = object : OnBarcodeDetectedListener {
            override fun onBarcodeDetected(barcode: Barcode) {
                if (!detectedBarcode) {
                    if (mCameraSource != null) {
                        // The torch is switched off as soon as a scan is accepted, before leaving
                        // the screen.
                        mCameraSource!!.flashMode = "off"
                    }

                    barcode.rawValue?.let {
                        val connectionTagParser = ConnectionTagParser()
                        val connectionInputContent = connectionTagParser.parse(barcode.rawValue)

                        val currentGateway = GatewayManager.getInstance().currentGateWay
                        // The parsed content is stored globally before validation, so it is stored
                        // even when parsing yields null.
                        Tahoma.connectionInputContent = connectionInputContent

                        // A scan is rejected unless it parses, a gateway is selected, and the
                        // tag's boxPin equals that gateway's id.
                        if (connectionInputContent == null || currentGateway == null || connectionInputContent.boxPin != currentGateway.gateWayId) {
                            Log.e(
                                TAG,
                                "error - currentGateway is null : " +
                                    (currentGateway == null) +
                                    " \n box pin not same as gateway Id : " +
                                    connectionInputContent?.boxPin +
                                    " == " +
                                    currentGateway?.gateWayId
                            )
                            gotoQrError()
                            // Leaves only the let block, so detectedBarcode is still set to true
                            // below and no further scans are processed.
                            return@let
                        }

                        RailDinManager.instance.saveBoxBin(connectionInputContent.boxPin)
                        val nextActivity: Class<*>

                        // Coarse location permission decides the next screen: when it is granted,
                        // the user goes straight to the local connection screen, otherwise to the
                        // permission screen first.
                        nextActivity = if (this@WifiQRCodeActivity.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            WifiConnectLocalActivity::class.java
                        } else {
                            WifiPermissionActivity::class.java
                        }

                        val intent = Intent(this@WifiQRCodeActivity, nextActivity)
                        intent.putExtra("connectionContent", connectionInputContent)
                        startActivity(intent)
                        finish()
                    } ?: let {
                        Log.e(TAG, "barcode rawValue is null")
                        gotoQrError()
                        // Returns from onBarcodeDetected itself, so the flag assignment below is
                        // skipped on this path.
                        return
                    }
                }
                detectedBarcode = true
            }
        }

        // Autofocus is on and the torch starts off; the overlay and listener set above are
        // required by this call.
        createCameraSource(true, false)

        // Without a flash the whole flash control is hidden and no click listeners are attached,
        // so the flash code below never runs on such devices.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            mFlashLl.visibility = View.GONE
            return
        }

        mFlashTv.setOnClickListener(flashClickListener)
        mFlashIv.setOnClickListener(flashClickListener)
        mFlashLl.setOnClickListener(flashClickListener)
        handleFlashButton()
    }

    /**
     * Toggles between torch and off; any mode other than torch, including none, turns the torch
     * on, and then the button is restyled to match.
     */
    private val flashClickListener = View.OnClickListener {
        mCameraSource?.let {
            it.flashMode = if (it.flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                Camera.Parameters.FLASH_MODE_OFF
            } else {
                Camera.Parameters.FLASH_MODE_TORCH
            }
            handleFlashButton()
        }
    }

    /**
     * With the torch on, the button shows black text, a grey icon and a white background;
     * otherwise white text and icon on the "off" background. Nothing changes while no camera
     * source exists.
     */
    private fun handleFlashButton() {
        mCameraSource?.apply {
            val flashMode = flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)
            mFlashTv.setTextColor(if (flashMode) Color.BLACK else Color.WHITE)
            mFlashIv.setColorFilter(if (flashMode) ColorUtils.getColorFromRes(R.color.grey) else Color.WHITE)
            mFlashLl.setBackgroundResource(if (flashMode) R.drawable.round_btn_wifi_flash_white else R.drawable.round_btn_wifi_flash_off)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here re-arms scanning each time the screen comes back to the
        // foreground.
        detectedBarcode = false
        startCameraSource()
    }

    override fun onPause() {
        super.onPause()
        // The torch is forced off so it does not stay lit while the screen is in the background,
        // and the button is restyled to match.
        mCameraSource?.flashMode = Camera.Parameters.FLASH_MODE_OFF
        handleFlashButton()
        mPreview.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPreview.release()
    }

    private fun createCameraSource(autoFocus: Boolean, useFlash: Boolean) {
        mBarcodeDetector = BarcodeDetector.Builder(this).build()
        val barcodeFactory = BarcodeTrackerFactory(mGraphicOverlay!!, mBarcodeTrackerFactoryListener)
        mBarcodeDetector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())

        // When the detector is not operational, a non-cancelable dialog is shown whose OK button
        // closes the screen; setup still goes on to build the camera source below.
        if (!mBarcodeDetector.isOperational) {
            Log.w(TAG, "Detector dependencies are not yet available.")
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.tahoma_raildin_scan_qr_code_not_available))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok)) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    finish()
                }
                .show()
            // A sticky low-storage broadcast means the device is short on storage
            val hasLowStorage = registerReceiver(null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null
            // A second dialog is added only on low storage; either dialog's OK button finishes the
            // activity.
            if (hasLowStorage) {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.tahoma_raildin_low_storage))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton(getString(android.R.string.ok)) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
        }

        // These metrics are filled in but not read by the rest of this method.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val builder = CameraSource.Builder(this, mBarcodeDetector)
            .setFacing(0)
            .setRequestedFps(15.0f)
        // Only tablets request a specific preview size of 1600 by 1024; other devices leave the
        // size to CameraSource.
        if (Tahoma.isTablet()) {
            builder.setRequestedPreviewSize(1600, 1024)
        }
        mCameraSource = builder
            .setFocusMode(if (autoFocus) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else null)
            .setFlashMode(if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else null)
            .build()
    }

    @SuppressLint("MissingPermission")
    @Throws(SecurityException::class)
    private fun startCameraSource() {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Any result other than SUCCESS shows the Play services error dialog when one is returned,
        // but the preview is still started afterwards.
        if (code != ConnectionResult.SUCCESS) {
            val dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS)
            dlg?.show()
        }

        try {
            mPreview.start(mCameraSource, mGraphicOverlay)
        } catch (e: IOException) {
            // If the preview cannot start, the camera source is released and the screen stays open
            // without a live camera.
            Log.e(TAG, "Unable to start camera source.", e)
            mCameraSource?.release()
        }
    }

    /**
     * Sends the user to the intro screen in its invalid-QR state and closes the scanner, so a new
     * scan starts from a fresh screen.
     */
    private fun gotoQrError() {
        startActivity(WifiConfigIntroActivity.getIntent(this, WifiConfigIntroActivity.ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID))
        finish()
    }
}
