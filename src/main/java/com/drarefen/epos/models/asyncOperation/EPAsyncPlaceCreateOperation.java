/*
 * Creates a place on the server and reports it once the server confirms it. startOperation
 * registers through the base class and then sends the create request. The base class reads the new
 * id, waits for a PlaceCreatedEvent carrying that place OID, and then calls getOperation to fetch
 * the places. parseObject picks out the matching place, which becomes the success result.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.EPPlacesManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.parsers.JSONPlaceParser;
import com.drarefen.epos.provider.place.EPPlaceRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

public class EPAsyncPlaceCreateOperation extends EPAsyncSingleOperation {

    public EPAsyncPlaceCreateOperation(String uuid, Object place, EPAsyncSingleOperationListener listener) {
        super(uuid, place, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // Any other object type sends no create request, so no id arrives and no poll event can
        // match this operation.
        if(objectToHandle instanceof Place) {
            Place placeModel = (Place) objectToHandle;

            // Only the parent OID, type, label and metadata are sent. The stored request id is
            // what the base class matches to read the new place's id from the response.
            createObjectReqId = EPPlaceRequest.createPlace(placeModel.getParentPlaceOID(), placeModel.getPlaceType(), placeModel.getLabel(), placeModel.getMetadata());
        }
    }

    @Override
    public void getOperation() {
        // This fetches the whole places list rather than one place. Its request id replaces
        // getObjectReqId, so only the latest fetch's response is parsed.
        getObjectReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetPlaces();
    }


    @Override
    protected String getObjectId(EventPoll eventPoll) {
        // The base class compares this value, ignoring case, with the id returned by the create
        // request.
        return eventPoll.getPlaceOID();
    }

    /**
     * @param headerPartByte the header part of the response byte[]
     * @return the Place object
     */
    @Override
    protected Object parseObject(byte[] headerPartByte) {
        JSONPlaceParser parser = new JSONPlaceParser();
        if (parser.parse(new ByteArrayInputStream(headerPartByte))) {

            if(parser.hasError()) {
                return parser.getError();
            } else {
                // The result is the parser's error, the place whose OID matches currentObjectId,
                // or null when parsing fails or nothing matches. The base class turns null into an
                // unknown-error failure.
                Place place = null;
                // Every parsed place is stored in EPPlacesManager whether or not it matches, so
                // this retrieval also refreshes the local places. A match in getAllPlaces
                // overrides the root place.
                if (parser.getRootPlace() != null && parser.getRootPlace().getPlaceOID().equalsIgnoreCase(currentObjectId)) {
                    place = parser.getRootPlace();
                    EPPlacesManager.getInstance().addOrUpdatePlace(parser.getRootPlace());
                }

                for (Place p : parser.getAllPlaces()) {
                    if (p.getPlaceOID().equalsIgnoreCase(currentObjectId)) {
                        place = p;
                    }

                    EPPlacesManager.getInstance().addOrUpdatePlace(p);
                }

                return place;
            }
        }
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("PlaceCreatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
