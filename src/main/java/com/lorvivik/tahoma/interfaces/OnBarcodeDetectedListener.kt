package com.lorvivik.tahoma.interfaces

import com.google.android.gms.vision.barcode.Barcode

/*****  Observer/observable pattern used to register fragment to receive scanned barcode content */
interface OnBarcodeDetectedListener {
	/**
	 * Called with each barcode object decoded by Play Services vision.
	 */
	fun onBarcodeDetected(barcode: Barcode)
}
