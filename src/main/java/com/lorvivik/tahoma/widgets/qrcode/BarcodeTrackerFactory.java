/*
 * Creates one tracker for each barcode the multiprocessor follows, each with its own graphic on
 * the shared overlay. The tracker reports the barcode to the listener when it first appears, puts
 * its graphic on the overlay and refreshes it on every update, and takes the graphic off when the
 * barcode goes missing or tracking ends.
 */
package com.lorvivik.tahoma.widgets.qrcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.lorvivik.tahoma.interfaces.OnBarcodeDetectedListener;

/**
 * Gives each barcode found a tracker that shows its frame on the overlay while it is seen and
 * reports it to the listener.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final OnBarcodeDetectedListener mListener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, OnBarcodeDetectedListener listener) {
        mGraphicOverlay = graphicOverlay;
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The graphic starts empty and draws nothing until onUpdate gives it a barcode.
        return new BarcodeGraphicTracker(mGraphicOverlay, new BarcodeGraphic(mGraphicOverlay), mListener);
    }

    private static class BarcodeGraphicTracker extends Tracker<Barcode> {
        private final GraphicOverlay<BarcodeGraphic> mOverlay;
        private final BarcodeGraphic mGraphic;
        private final OnBarcodeDetectedListener mListener;

        BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, OnBarcodeDetectedListener listener) {
            mOverlay = overlay;
            mGraphic = graphic;
            mListener = listener;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            // With no listener, barcodes are still outlined but not reported.
            if (mListener != null) {
                mListener.onBarcodeDetected(item);
            }
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
            // Adding on every update is harmless since the overlay keeps a set, and it brings the
            // graphic back after onMissing removed it.
            mOverlay.add(mGraphic);
            mGraphic.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detectionResults) {
            mOverlay.remove(mGraphic);
        }

        @Override
        public void onDone() {
            mOverlay.remove(mGraphic);
        }
    }
}
