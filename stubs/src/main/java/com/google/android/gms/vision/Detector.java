// Replacement for com.google.android.gms.vision.Detector of Play services vision (not served): finds
// items in a frame and hands them to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;
        private final Frame.Metadata frameMetadata;
        private final boolean detectorIsOperational;

        public Detections(SparseArray<T> detectedItems, Frame.Metadata frameMetadata,
                boolean detectorIsOperational) {
            this.detectedItems = detectedItems;
            this.frameMetadata = frameMetadata;
            this.detectorIsOperational = detectorIsOperational;
        }

        /** The items found, by tracking id. */
        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }

        public Frame.Metadata getFrameMetadata() {
            return frameMetadata;
        }

        public boolean detectorIsOperational() {
            return detectorIsOperational;
        }
    }

    private final Object processorLock = new Object();
    private Processor<T> processor;

    /** The items found in the frame, by tracking id. */
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    /** Detects the items of the frame and hands them to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        synchronized (processorLock) {
            if (processor == null) {
                throw new IllegalStateException("Detector processor must first be set with setProcessor in order to receive detection results.");
            }
            processor.receiveDetections(new Detections<>(items, frame.getMetadata(), isOperational()));
        }
    }

    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            if (this.processor != null) {
                this.processor.release();
            }
            this.processor = processor;
        }
    }

    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }
}
