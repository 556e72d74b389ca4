/*
 * Reads a place tree from the response in two independent ways. placesToList flattens the children
 * of a Place built from the whole response, giving m_list_places. handlePlaces walks the raw JSON
 * itself, creating a Place per node linked to its parent by OID, keeping the root in rootPlace and
 * every descendant in allPlaces.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Place;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPlaceParser extends JSONDefaultParser {

    /**
     * Replaced on each successful parse and null before the first one or after an error response.
     */
    private List<Place> m_list_places ;
    /**
     * Never cleared, so a second parse appends its places after those of the first.
     */
    private List<Place> allPlaces = new ArrayList<Place>();
    private Place rootPlace = null ;



    public List<Place> getPlaces() {
        return m_list_places;
    }

    public List<Place> getAllPlaces() {return this.allPlaces;}
    public Place getRootPlace(){return this.rootPlace;}



    public JSONPlaceParser() {

    }

    @Override
    public boolean parse(InputStream input) {
        if (!super.parse(input)) return false;

        if (hasError()) return true;
        // Pas d'erreur dans l'objet JSON
        m_list_places = placesToList(new Place(mResponseObject,true));
        parsePlaces( mResponseObject);
        return true;
    }



    /**
     * Depth-first, parents before children: a root with children A (which has child A1) and B
     * gives [A, A1, B].
     */
    private List<Place> placesToList(Place root){
        List<Place> placesList = new ArrayList<Place>();
        if(root != null){
            for(int i=0; i < root.getChildren().size();i++){
                placesList.add(root.getChildren().get(i));
                if(root.getChildren().get(i).getChildren() != null){
                    placesList.addAll(placesToList(root.getChildren().get(i)));
                }
            }
        }
        return placesList;
    }


    private void parsePlaces(JSONObject places){

        handlePlaces(places, null);
    }

    private void handlePlaces(JSONObject places, String parentPlaceOID) {
        String label;
        String oid;
        String type;
        long creationTime;
        long lastUpdateTime;
        String metadata;

        label = places.optString("label");
        oid = places.optString("oid");
        type = places.optString("type");
        creationTime = places.optLong("creationTime");
        lastUpdateTime = places.optLong("lastUpdateTime");

        try {
            // getString is used instead of optString so that a missing key yields null rather than
            // a default string; the resulting JSONException is printed and ignored.
            metadata = places.getString("metadata");
        } catch (JSONException e) {
            metadata = null;
            e.printStackTrace();
        }


        Place place = new Place(label, oid, type, metadata, parentPlaceOID, creationTime);

        // Only the top-level call passes a null parent, so exactly one place per parse becomes the
        // root and the rest go to allPlaces.
        if(parentPlaceOID == null){
            place.setIsRootPlace(true);
            this.rootPlace = place;
        } else {
            allPlaces.add(place);
        }
        JSONArray subPlacesArray = places.optJSONArray("subPlaces");
        if (subPlacesArray != null ) {
            for (int j = 0; j < subPlacesArray.length(); j++) {
                // Children get the OID the new Place reports, not the raw "oid" string, as their
                // parent reference.
                handlePlaces(subPlacesArray.optJSONObject(j), place.getPlaceOID());
            }
        }
    }


}
