/*
 * Tracks which partner offers are activated, treating offers as the same when their names match
 * ignoring case. Activation and deactivation calls record a PartnerOffer under the id of the
 * request they start. When EPRequestManager reports success, that offer is added to or removed
 * from the list and listeners are told; a failure tells them with status false. The full-list
 * fetch hands its response to InitParserManager instead. initialize must be called so that request
 * callbacks arrive.
 */
package com.drarefen.epos.manager;

import android.util.SparseArray;

import com.drarefen.epos.listeners.PartnerOfferListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.PartnerOffer;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PartnerOfferManager
        implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    private static PartnerOfferManager sInstance;

    /**
     * Id of the pending full-list fetch; -1 means none is pending.
     */
    private int mGetPartnersRequest;

    /**
     * Request id mapped to the offer being activated; several can be pending at once.
     */
    private SparseArray<PartnerOffer> mActivatePartnerRequest;

    /**
     * Request id mapped to the offer being deactivated.
     */
    private SparseArray<PartnerOffer> mDeactivatePartnerRequest;

    private List<PartnerOffer> mPartnerOffers;

    private List<PartnerOfferListener> mListeners;

    public static PartnerOfferManager getInstance() {
        if(sInstance == null) {
            synchronized(PartnerOfferManager.class) {
                if(sInstance == null) {
                    sInstance = new PartnerOfferManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private PartnerOfferManager() {
        this.mGetPartnersRequest = -1;
        this.mActivatePartnerRequest = new SparseArray<>();
        this.mDeactivatePartnerRequest = new SparseArray<>();
        this.mPartnerOffers = new ArrayList<>();
        this.mListeners = new ArrayList<>();
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        this.mPartnerOffers.clear();
        this.mListeners.clear();
        resetRequests();
        EPRequestManager.getInstance().unregisterListener(this);
    }

    private void resetRequests() {
        mActivatePartnerRequest.clear();
        mDeactivatePartnerRequest.clear();
        mGetPartnersRequest = -1;
    }

    /**
     * A listener already present by equals is not added twice.
     */
    public void register(PartnerOfferListener listener) {
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(PartnerOfferListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Replaces the list with a copy of the given offers; null leaves it empty. Listeners are not
     * called.
     */
    public void setPartnerOffers(List<PartnerOffer> offers) {
        mPartnerOffers.clear();
        if(offers != null) {
            mPartnerOffers.addAll(offers);
        }
    }

    /**
     * Matches by name ignoring case, e.g. a stored "Foo" matches "FOO". getName must not be null
     * for any stored offer.
     */
    public boolean isActivated(PartnerOffer partnerOffer) {
        for(PartnerOffer po : mPartnerOffers) {
            if(po.getName().equalsIgnoreCase(partnerOffer.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivated(String name) {
        return isActivated(new PartnerOffer(name));
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<PartnerOffer> getPartnerOffers() {
        return mPartnerOffers;
    }

    /**
     * Adds only when no offer with the same name, ignoring case, is already present, so activating
     * twice keeps one entry.
     */
    private void addPartnerOffer(PartnerOffer partnerOffer) {
        if(getPartnerOfferPosition(partnerOffer) == -1) {
            mPartnerOffers.add(partnerOffer);
        }
    }

    /**
     * Removes the first name match, if there is one.
     */
    private void removePartnerOffer(PartnerOffer partnerOffer) {
        int offerPos = getPartnerOfferPosition(partnerOffer);
        if(offerPos == -1) {
            return;
        }
        mPartnerOffers.remove(offerPos);
    }

    /**
     * @return Offer position in list, matched by name ignoring case.
     * -1 if the offer is not in the list
     */
    private int getPartnerOfferPosition(PartnerOffer search) {
        if(search == null) {
            return -1;
        }

        for(int i = 0; i < mPartnerOffers.size(); ++i) {
            if(mPartnerOffers.get(i).getName().equalsIgnoreCase(search.getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Iterates over a copy, so a listener can register or unregister during the callback without
     * breaking the loop; null entries are skipped.
     */
    private synchronized void notifyActivate(PartnerOffer offer, boolean status, EPError errorMessage) {
        for(PartnerOfferListener listener : new ArrayList<>(mListeners)) {
            if(listener != null) {
                listener.onPartnerOfferActivate(offer, status, errorMessage);
            }
        }
    }

    private synchronized void notifyDeactivate(PartnerOffer offer, boolean status, EPError errorMessage) {
        for(PartnerOfferListener listener : new ArrayList<>(mListeners)) {
            if(listener != null) {
                listener.onPartnerOfferDeactivate(offer, status, errorMessage);
            }
        }
    }

    /**
     * Overwrites any earlier pending id, so a late completion of the earlier fetch is then
     * ignored.
     */
    public void startGetPartnerOffers(String userId) {
        mGetPartnersRequest = EPGatewayRequest.getPartnerOffers(userId);
    }

    public void activatePartnerOffer(String userId, String partnerName) {
        int reqId = EPGatewayRequest.activatePartnerOffer(userId, partnerName);
        // Each call gets its own entry under the new request id, even for a name that is already
        // pending.
        mActivatePartnerRequest.put(reqId, new PartnerOffer(partnerName));
    }

    public void deactivatePartnerOffer(String userId, String partnerName) {
        int reqId = EPGatewayRequest.deactivatePartnerOffer(userId, partnerName);
        mDeactivatePartnerRequest.put(reqId, new PartnerOffer(partnerName));
    }

    @Override
    public void onRequestStarted(int requestId, String content) { }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String contentType, Map<String, String> headers) {
        // The list fetch is checked first; its response is parsed elsewhere and no listener here
        // is called.
        if(requestId == mGetPartnersRequest) {
            InitParserManager.getInstance().processPartnerOffers(content, headers);
            mGetPartnersRequest = -1;
        } else if (mActivatePartnerRequest.get(requestId) != null) {
            // Reads the recorded offer, updates the list, notifies, and only then deletes the
            // entry, because the later steps still read it.
            addPartnerOffer(mActivatePartnerRequest.get(requestId));
            notifyActivate(mActivatePartnerRequest.get(requestId), true, null);
            mActivatePartnerRequest.delete(requestId);
        } else if (mDeactivatePartnerRequest.get(requestId) != null) {
            removePartnerOffer(mDeactivatePartnerRequest.get(requestId));
            notifyDeactivate(mDeactivatePartnerRequest.get(requestId), true, null);
            mDeactivatePartnerRequest.delete(requestId);
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        int statusCode = error.getStatusCode();
        String message = error.getDetails();
        byte[] rawData = error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();
        // A failed list fetch only clears the id; no listener is told.
        if(requestId == mGetPartnersRequest) {
            mGetPartnersRequest = -1;
        } else if (mActivatePartnerRequest.get(requestId) != null) {
            // The EPError code is the string form of errorType, not the HTTP status.
            notifyActivate(mActivatePartnerRequest.get(requestId), false, new EPError(errorType + "", message));
            mActivatePartnerRequest.delete(requestId);
        } else if (mDeactivatePartnerRequest.get(requestId) != null) {
            notifyDeactivate(mDeactivatePartnerRequest.get(requestId), false, new EPError(errorType + "", message));
            mDeactivatePartnerRequest.delete(requestId);
        }
    }
}
