/*
 * Fetches camera pictures through EPRequestManager, places them into image views and keeps recent
 * bitmaps in memory. download records which picture each view wants, then either serves a cached
 * bitmap at once or starts one request per picture. onRequestComplete decodes the bytes, caches
 * them and fills every view still waiting for that picture. initialize must run first so
 * completions reach this listener; clear unregisters it and drops all state.
 */
package com.lorvivik.tahoma.manager.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.provider.device.genericCamera.EPGenericCameraRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.lorvivik.tahoma.core.manager.TahomaManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads the pictures of the camera galleries into image views and keeps the last ones in
 * memory. A recycled image view shows only the picture it was last asked for.
 */
public class ImageCameraManager extends TahomaManager implements EPRequestManager.EPRequestManagerListener {

    /**
     * sizeOf is not overridden, so the cache counts entries, not bytes: thirty bitmaps are kept
     * whatever their size.
     */
    private static final int CACHE_SIZE = 30;

    /**
     * Created lazily; getInstance takes no lock.
     */
    private static ImageCameraManager sInstance;

    private final LruCache<String, Bitmap> mBitmapByPictureId = new LruCache<>(CACHE_SIZE);
    /**
     * Pending requests; download also checks it to avoid a second request for a picture already in
     * flight.
     */
    private final Map<Integer, String> mPictureIdByRequestId = new HashMap<>();
    /**
     * Weak keys let discarded views be collected; each view maps to one picture, the latest asked
     * for.
     */
    private final Map<ImageView, String> mPictureIdByView = new WeakHashMap<>();

    public static ImageCameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCameraManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);
        mBitmapByPictureId.evictAll();
        mPictureIdByRequestId.clear();
        mPictureIdByView.clear();
    }

    /**
     * Shows the picture in the view, from memory when it was already downloaded.
     */
    public void download(Picture picture, ImageView imageView, String deviceUrl) {
        String pictureId = picture.getId();
        // Recorded first, so a request still running for the view's previous picture no longer
        // updates it.
        mPictureIdByView.put(imageView, pictureId);

        Bitmap bitmap = mBitmapByPictureId.get(pictureId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clears a recycled view's old picture while the new one loads.
        imageView.setImageDrawable(null);
        // containsValue scans the pending requests, so repeated calls for one picture start a
        // single download.
        if (!mPictureIdByRequestId.containsValue(pictureId)) {
            int requestId = EPGenericCameraRequest.startGetPicturewithCamera(deviceUrl, pictureId);
            mPictureIdByRequestId.put(requestId, pictureId);
        }
    }

    @Override
    public void onRequestStarted(int requestIdentifier, String url) {
    }

    @Override
    public void onRequestComplete(int requestIdentifier, byte[] data, String url, Map<String, String> headers) {
        String pictureId = mPictureIdByRequestId.remove(requestIdentifier);
        if (pictureId == null || data == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        mBitmapByPictureId.put(pictureId, bitmap);
        // Every view whose latest picture is this one is updated, including views that asked while
        // the request was pending.
        for (Map.Entry<ImageView, String> entry : mPictureIdByView.entrySet()) {
            if (pictureId.equals(entry.getValue())) {
                entry.getKey().setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // Dropping the pending entry lets the next download of that picture retry; views keep the
        // empty image.
        mPictureIdByRequestId.remove(error.getRequestId());
    }
}
