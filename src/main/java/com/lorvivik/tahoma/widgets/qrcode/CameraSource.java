/*
 * Opens a camera, shows its preview on a given surface and passes its frames to a vision detector.
 * The Builder fills in settings and creates the frame processor; start opens and configures the
 * camera, whose preview callback hands each frame to the processor, and runs the processor on a
 * new thread. stop ends that thread and releases the camera, release also frees the detector, and
 * mCameraLock keeps these calls and flash changes from overlapping.
 */
package com.lorvivik.tahoma.widgets.qrcode;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera preview and feeds its frames to a detector, one frame at a time on a worker
 * thread; frames arriving while the detector is busy are skipped.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static final String TAG = "CameraSource";

    private final Context mContext;
    private final Object mCameraLock = new Object();
    /**
     * Set only between start and stop; start does nothing while it is set.
     */
    private Camera mCamera;
    private int mFacing = CAMERA_FACING_BACK;
    /**
     * Quarter turns from 0 to 3, set by setRotation and sent with every frame so the detector
     * knows how the image is turned; e.g. 270 degrees becomes 3.
     */
    private int mRotation;
    /**
     * Picked when the camera opens; stays null when the camera lists no preview sizes.
     */
    private Camera.Size mPreviewSize;
    /**
     * Frames per second; compared against the camera's ranges after multiplying by 1000.
     */
    private float mRequestedFps = 30.0f;
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    /**
     * Null leaves the camera's own mode in place; a mode the camera doesn't list is ignored too.
     */
    private String mFocusMode;
    private String mFlashMode;
    private Thread mProcessingThread;
    private FrameProcessingRunnable mFrameProcessor;

    public static class Builder {
        private final Detector<?> mDetector;
        private final CameraSource mCameraSource;

        /**
         * The CameraSource is created here and each setter writes into it directly, so build
         * returns that same object.
         */
        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            mDetector = detector;
            mCameraSource = new CameraSource(context);
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mCameraSource.mRequestedPreviewWidth = width;
            mCameraSource.mRequestedPreviewHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            mCameraSource.mFacing = facing;
            return this;
        }

        public CameraSource build() {
            // The processor is created only here, since the constructor is private; start, stop
            // and release all use it.
            mCameraSource.mFrameProcessor = mCameraSource.new FrameProcessingRunnable(mDetector);
            return mCameraSource;
        }
    }

    private CameraSource(Context context) {
        mContext = context;
    }

    public void release() {
        synchronized (mCameraLock) {
            // Stopping first joins the processor thread, so the detector is no longer in use when
            // it is released.
            stop();
            mFrameProcessor.release();
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return this;
            }
            mCamera = createCamera();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            // A new Thread each time, as a finished thread can't be started again; the active flag
            // is set again because an earlier stop cleared it.
            mProcessingThread = new Thread(mFrameProcessor);
            mFrameProcessor.setActive(true);
            mProcessingThread.start();
        }
        return this;
    }

    public void stop() {
        synchronized (mCameraLock) {
            // Clearing the flag wakes the waiting processor so its loop returns; join then waits
            // for any detection in progress to finish.
            mFrameProcessor.setActive(false);
            if (mProcessingThread != null) {
                try {
                    mProcessingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on release.");
                }
                mProcessingThread = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // Dropping the callback stops frames reaching the processor before the camera is
                // released.
                mCamera.setPreviewCallback(null);
                try {
                    mCamera.setPreviewDisplay(null);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    /**
     * Off until a mode is set, as a camera starts with its flash off.
     */
    public String getFlashMode() {
        return mFlashMode != null ? mFlashMode : Camera.Parameters.FLASH_MODE_OFF;
    }

    /**
     * Applied at once when the camera runs and supports the mode.
     */
    public void setFlashMode(String mode) {
        synchronized (mCameraLock) {
            // Stored even when it can't be applied now, so the next camera opened by start uses
            // it.
            mFlashMode = mode;
            if (mCamera != null && mode != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                // A mode the camera doesn't support is kept in mFlashMode but not applied.
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    mCamera.setParameters(parameters);
                }
            }
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = getIdForRequestedCamera(mFacing);
        // -1 means no camera faces the requested way; start passes this on as an IOException.
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();

        // With no size list the camera keeps its default preview size.
        mPreviewSize = selectPreviewSize(parameters.getSupportedPreviewSizes());
        if (mPreviewSize != null) {
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        }
        int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // NV21 matches the format the processor declares for every frame it builds.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Also sets mRotation for the processor.
        setRotation(camera, parameters, cameraId);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (mFocusMode != null && focusModes != null && focusModes.contains(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (mFlashMode != null && flashModes != null && flashModes.contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        camera.setParameters(parameters);
        // Each preview buffer goes straight to the processor, which keeps just the newest.
        camera.setPreviewCallback((data, previewCamera) -> mFrameProcessor.setNextFrame(data));
        return camera;
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The supported size closest to the requested one.
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sum of width and height distances; e.g. for 1024x768, 1280x720 scores 304 and
            // 800x600 scores 392, so 1280x720 wins. On a tie the earlier size stays, as only a
            // smaller score replaces it.
            int diff = Math.abs(size.width - mRequestedPreviewWidth) + Math.abs(size.height - mRequestedPreviewHeight);
            if (diff < minDiff) {
                selected = size;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * The supported range closest to the requested frame rate.
     */
    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        // Camera ranges count frames per second times 1000, so 30 fps becomes 30000; then [15000,
        // 30000] scores 15000 and [30000, 30000] scores 0.
        int desired = (int) (mRequestedFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * Turns the preview with the screen and tells the detector how the frames are turned.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the display angle is reversed: orientation 270 with
            // the screen at 0 gives angle 270 and display angle 90.
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            // Adding 360 keeps the result non-negative, e.g. orientation 90 with the screen at 270
            // gives (90 - 270 + 360) % 360 = 180.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        mRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    /**
     * Hands the latest preview frame to the detector; older frames not yet processed are dropped.
     */
    private class FrameProcessingRunnable implements Runnable {
        private Detector<?> mDetector;
        /**
         * Frame timestamps count from when this processor was built, not from start.
         */
        private final long mStartTimeMillis = SystemClock.elapsedRealtime();
        private final Object mLock = new Object();
        private boolean mActive = true;
        /**
         * Counts every frame handed in, so ids skip over dropped frames; e.g. if frames 5, 6 and 7
         * arrive during one detection, the next frame sent has id 7.
         */
        private int mPendingFrameId = 0;
        private byte[] mPendingFrameData;

        FrameProcessingRunnable(Detector<?> detector) {
            mDetector = detector;
        }

        /**
         * Called only from CameraSource.release, after stop has ended the thread.
         */
        void release() {
            mDetector.release();
            mDetector = null;
        }

        void setActive(boolean active) {
            synchronized (mLock) {
                mActive = active;
                mLock.notifyAll();
            }
        }

        void setNextFrame(byte[] data) {
            synchronized (mLock) {
                // Replaces any frame not yet taken; this is where older frames are dropped.
                mPendingFrameData = data;
                mPendingFrameId++;
                mLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                Frame frame;
                synchronized (mLock) {
                    // Sleeps until a frame arrives or stop clears the flag; the notifyAll calls in
                    // setNextFrame and setActive wake it.
                    while (mActive && mPendingFrameData == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the loop the same way stopping does.
                            return;
                        }
                    }
                    // Checked after the wait so a pending frame is not sent once stopped.
                    if (!mActive) {
                        return;
                    }
                    // The array is wrapped, not copied, and the frame uses the preview size chosen
                    // when the camera opened.
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(mPendingFrameData), mPreviewSize.width, mPreviewSize.height, ImageFormat.NV21)
                            .setId(mPendingFrameId)
                            .setTimestampMillis(SystemClock.elapsedRealtime() - mStartTimeMillis)
                            .setRotation(mRotation)
                            .build();
                    // Cleared so the next loop waits for a newer frame; one arriving during
                    // detection is picked up right after.
                    mPendingFrameData = null;
                }
                try {
                    // Detection runs outside the lock so the preview callback can keep replacing
                    // the pending frame meanwhile.
                    mDetector.receiveFrame(frame);
                } catch (Throwable t) {
                    // A failing detector is logged and the loop goes on to the next frame.
                    Log.e(TAG, "Exception thrown from receiver.", t);
                }
            }
        }
    }
}
