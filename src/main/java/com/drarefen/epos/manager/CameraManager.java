/*
 * Caches picture lists and picture info for each camera OID, and fetches picture ranges for a
 * camera, routing the network responses back to registered listeners. requestPicturesRange drops
 * the cached data for that camera, sends the request and records its request id against the camera
 * OID. When EPRequestManager reports completion or an error for a recorded id, the entry is
 * removed, the body goes to InitParserManager, and listeners learn which camera finished and
 * whether it succeeded. initialize must run first, because the private constructor does not
 * register for request callbacks.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.CameraManagerListener;
import com.drarefen.epos.models.CameraPicturesInfo;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.provider.device.genericCamera.EPGenericCameraRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    private final static Class<CameraManager> TAG = CameraManager.class;

    private static CameraManager sInstance = null;

    /**
     * Lists are created by the first addPictureToCamera for an OID; a key may also map to null
     * after removePictureListForCamera.
     */
    private HashMap<String, List<Picture>> mPicturesByCameraId = new HashMap<>();

    private HashMap<String, CameraPicturesInfo> mCameraInfoByCameraId = new HashMap<>();

    /**
     * Pending picture-range requests, mapping request id to camera OID; entries are removed when
     * the response or error arrives, so each request notifies listeners at most once.
     */
    private HashMap<Integer, String> mOIDbyRequestId = new HashMap<>();

    private HashMap<CameraManagerListener, CameraManagerListener> mListeners = new HashMap<>();

    public static CameraManager getInstance() {
        if (sInstance == null)
            synchronized (CameraManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraManager();
                }
            }
        return sInstance;
    }

    private CameraManager() {

    }


    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        // Dropping pending request ids means responses to requests sent before clear are ignored;
        // the EPRequestManager registration is kept.
        mPicturesByCameraId.clear();
        mCameraInfoByCameraId.clear();
        mOIDbyRequestId.clear();
        mListeners.clear();
    }

    public void addPictureToCamera(String oid, Picture picture) {
        List<Picture> oPictureList = mPicturesByCameraId.get(oid);

        if ( oPictureList == null ){
            oPictureList = new ArrayList<>();
            mPicturesByCameraId.put(oid,oPictureList);
        }

        if (!oPictureList.contains(picture)) {
            oPictureList.add(picture);
        }
    }

    public CameraPicturesInfo getCameraInfo(String cameraOID) {
        return mCameraInfoByCameraId.get(cameraOID);
    }

    /**
     * Returns the stored list itself, so changes by the caller alter the cache; null when nothing
     * is cached for that OID.
     */
    public List<Picture> getPicturesForCamera(String cameraOID) {
        return mPicturesByCameraId.get(cameraOID);
    }

    public void notifyPictureReceivedListeners(String cameraOID, boolean status) {
        for (CameraManagerListener cp : mListeners.keySet()) {
            cp.onPicturesReceived(cameraOID, status);
        }
    }

    @Override
    public void onRequestStarted(int id, String oid) {

    }

    @Override
    public void onRequestComplete(int id, byte[] content, String oid, Map<String, String> headers) {
        // Other managers receive the same request callbacks, so ids not recorded by
        // requestPicturesRange give null here and are ignored.
        String oOID = mOIDbyRequestId.remove(id);
        if (oOID != null) {
            // Listeners hear only of a successful parse; a failed parse sends no notification at
            // all.
            if (InitParserManager.getInstance().processGetPicturesRange(content, headers)) {
                notifyPictureReceivedListeners(oOID, true);
            }
        }
    }

    /**
     * The error body is parsed the same way as a success, and listeners get false whether or not
     * it parses.
     */
    @Override
    public void onRequestError(EposError.Network error) {
        int lId = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        byte[] lContent = error.getContent().getBytes();
        error.getErrorType();
        Map<String, String> lMap = error.getHeaders();

        String oOID = mOIDbyRequestId.remove(lId);
        if (oOID != null) {
            InitParserManager.getInstance().processGetPicturesRange(lContent, lMap);
            notifyPictureReceivedListeners(oOID, false);
        }
    }

    public void registerListeners(CameraManagerListener cameraObserver) {
        mListeners.put(cameraObserver, cameraObserver);
    }

    public void removeListeners(CameraManagerListener cameraObserver) {
        mListeners.remove(cameraObserver);
    }

    public void removePictureFromCamera(String cameraOID, String pictureID, String deviceOID) {
        // The delete request goes out before the cache is touched, even when the picture is not
        // cached; its request id is not recorded, so its response is not handled here.
        EPGenericCameraRequest.startDeletePictures(deviceOID, pictureID);
        int counter = 0;

        List<Picture> oPictureList = mPicturesByCameraId.get(cameraOID);

        if (oPictureList != null) {
            // counter holds the index of the current picture, and breaking right after the removal
            // by index stops the loop before the iterator sees the changed list. Only the first
            // match is removed: for ids [a, b, c] and pictureID b, counter is 1 when b is removed.
            for (Picture picture : oPictureList) {
                if (picture.getId().equals(pictureID)) {
                    oPictureList.remove(counter);
                    break;
                }
                counter++;
            }
        }
    }

    public void removePictureListForCamera(String cameraOID) {
        // Stores null instead of removing the key, so getPicturesForCamera returns null and the
        // next addPictureToCamera starts a new list.
        mPicturesByCameraId.put(cameraOID, null);
    }

    public void requestPicturesRange(String oid, long startsAt, long endsAt, int limit, int order) {
        // Cached data is dropped before the request, so until the response arrives both getters
        // return null for this camera and old pictures are not mixed with the new range.
        mPicturesByCameraId.remove(oid);
        mCameraInfoByCameraId.remove(oid);
        int requestId = EPGenericCameraRequest.startGetPicturesRange(oid, startsAt, endsAt, limit, order);
        mOIDbyRequestId.put(requestId, oid);
    }


    public void setCameraInfo(String cameraOID, CameraPicturesInfo cameraPicturesInfo) {
        mCameraInfoByCameraId.put(cameraOID, cameraPicturesInfo);
    }
}
