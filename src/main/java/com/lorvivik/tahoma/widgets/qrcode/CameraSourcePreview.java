/*
 * Lays a SurfaceView over the whole view and starts a CameraSource on it. start only records the
 * request; startIfReady, run from start, from surfaceCreated and from every layout, opens the
 * camera once a start is pending and the surface exists. After starting it gives the overlay the
 * preview size turned to the screen orientation and the camera facing, then clears old graphics.
 */
package com.lorvivik.tahoma.widgets.qrcode;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import java.io.IOException;

/**
 * Shows the preview of a CameraSource, filling the view; the camera starts once the surface
 * exists, and the overlay is told the preview size.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared after a successful start, so later layouts don't start the camera
     * again.
     */
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay<?> mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException, SecurityException {
        mOverlay = overlay;
        if (cameraSource == null) {
            // With a null source the current camera is stopped and nothing new starts; the overlay
            // is still replaced.
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            // stop keeps the source so start can run it again; release frees it and forgets it.
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Camera.Size size = mCameraSource.getPreviewSize();
                if (size != null) {
                    // e.g. a 1024x768 preview gives the overlay 768 by 1024 in portrait and 1024
                    // by 768 in landscape.
                    int min = Math.min(size.width, size.height);
                    int max = Math.max(size.width, size.height);
                    // In portrait the preview is turned, so its width is the smaller side.
                    if (isPortraitMode()) {
                        mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                    } else {
                        mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                    }
                }
                // Removes graphics from an earlier run; trackers add new ones as barcodes are
                // seen.
                mOverlay.clear();
            }
            // Reached only if the start didn't throw, so a failed start is tried again on the next
            // layout or surface creation.
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            // Set before the call so startIfReady sees the surface.
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (SecurityException se) {
                Log.e(TAG, "Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes; stopping the camera is left to stop.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child, the surface included, takes the view's full size.
            getChildAt(i).layout(0, 0, width, height);
        }
        try {
            // Start errors are logged, since layout and surface callbacks can't throw them.
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG, "Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
