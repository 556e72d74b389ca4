/*
 * Reads a full setup response into model objects: the Setup header, gateways, location, end user,
 * root place, zones, devices, features and delegation type. parse first finds the setup object in
 * one of three shapes, then fills each list from its own key. Devices are handed one by one to a
 * single reused JSONDeviceParser and sorted into known and unknown. The lists are created once in
 * the constructor and never cleared, so a second parse on the same instance appends to the first
 * one's results.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.Feature;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.models.Setup;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.models.Zone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONSetupParser extends JSONDefaultParser {

    public static final Class<JSONSetupParser> TAG = JSONSetupParser.class ;
    private Setup mSetup ;
    private List<Gateway> mGateways;
    private List<Device> mDevices;
    private List<Device>  mUnknownDevices;
    private Place mRootPlace ;
    private UserLocation currentUser;
    private EndUser endUser ;
    private List<Zone> parsedZones ;
    /**
     * Only delegation_type is assigned by parse; delegation_end_date is never set here.
     */
    private String delegation_type ;
    private String delegation_end_date ;
    private List<Feature> mFeatures;



    public JSONSetupParser() {
        mGateways = new ArrayList<>();
        mUnknownDevices = new ArrayList<Device>();
        mDevices = new ArrayList<Device>();
        mSetup = null;
        mRootPlace = null ;
        currentUser = null ;
        endUser = null ;
        parsedZones = new ArrayList<>();
        mFeatures = new ArrayList<>();
    }

    public boolean  parse(InputStream input) {
        if (!super.parse(input)) return false;
        if ( hasError()) return true;

        // Pas d'erreur dans l'objet JSON

        if ( mResponseObject == null) return true;

        JSONObject setup;
        // A "setup" key takes precedence; if its value is not an object, setup becomes null and
        // parse returns true with nothing filled.
        if (mResponseObject.has("setup")) {
            setup = mResponseObject.optJSONObject("setup");
        }
        else if (mResponseObject.has("devices")) {
            setup = mResponseObject;
        }
        else {
            // Any other object is treated as a single device and wrapped as {"devices": [object]},
            // so the device loop below parses it like a full setup.
            setup = new JSONObject();
            JSONArray jDevice = new JSONArray() ;
            jDevice.put(mResponseObject) ;
            try{
                setup.put("devices", jDevice);
            }
            catch(Exception e){e.printStackTrace() ;}

        }

        if ( setup == null) return true;

        mSetup = new Setup(setup.optLong("creationTime"),
                           setup.optLong("lastUpdateTime"),
                           setup.optString("id"),
                           setup.optString("refreshToken") ,
                           setup.optString("oid"),
                           setup.optString("metadata"));

        JSONArray jGateways = setup.optJSONArray("gateways");
        if ( jGateways != null) {
            for ( int i = 0; i < jGateways.length(); i++) {
                mGateways.add(new Gateway(jGateways.optJSONObject(i)));
            }
        }
        // When no gateway objects were found, one Gateway is still created from the string form of
        // "gateways", so the list is never empty after this step.
        if(jGateways==null || mGateways.size() ==0){
            String gtwOid=setup.optString("gateways");
            mGateways.add(new Gateway(gtwOid));

        }

        JSONObject userLocation = setup.optJSONObject("location");
        if(userLocation != null)
            currentUser = new UserLocation(userLocation);

        JSONObject _endUser = setup.optJSONObject("endUser");
        if(_endUser != null)
            endUser = new EndUser(_endUser);

        JSONObject rootPlaces = setup.optJSONObject("rootPlace");
        // The true flag is passed as JSONPlaceParser does for its root, so children are expected
        // to be built inside Place.
        if(rootPlaces != null)
            mRootPlace = new Place(rootPlaces, true);


        JSONArray zones = setup.optJSONArray("zones");
        if(zones !=null){
            for(int i=0; i < zones.length();i++){
                JSONObject zone = zones.optJSONObject(i);
                // Non-object zone entries are skipped rather than passed to Zone.
                if(zone == null) continue;
                parsedZones.add(new Zone(zone));
            }
        }

        JSONArray devices = setup.optJSONArray("devices");
        JSONDeviceParser jsonDeviceParser = new JSONDeviceParser();
        if ( devices != null) {
            for ( int i = 0; i < devices.length(); i++)
            {
               // The device parser is shared across iterations, so it is cleared before each entry
               // or the previous device would be reported again.
               jsonDeviceParser.clearHandler();
               jsonDeviceParser.parseFromJSONObject(devices.optJSONObject(i));
               Device d = jsonDeviceParser.getDevice();
               Device d2 = jsonDeviceParser.getUnknownDevice();
               // A recognised device goes to mDevices, otherwise an unknown one to
               // mUnknownDevices; when the device parser yields neither, the entry is dropped.
               if(d != null){
                   mDevices.add(jsonDeviceParser.getDevice());
               }else if(d2 != null){
                   mUnknownDevices.add(d2);
                }
           }
        }

        JSONArray features = setup.optJSONArray("features");
        if ( features != null) {
            for ( int i = 0; i < features.length(); i++) {
                mFeatures.add(new Feature(features.optJSONObject(i)));
            }
        }


        delegation_type = setup.optString("resellerDelegationType");

        return true;

    }



    public List<Device> getParsedDevices() {
        return mDevices;
    }

    public List<Device> getParsedUnknownDevices() {
        return mUnknownDevices;
    }

    public List<Gateway> getGateways() {
        return mGateways;
    }

    public UserLocation getCurrentUser(){
        return currentUser;
    }

    public Setup getCurrentSetup(){
        return mSetup;
    }

    /**
     * Rebuilt from mRootPlace on every call, giving a new depth-first list of descendants (root
     * excluded), or an empty list when no root place was parsed.
     */
    public List<Place> getParsedPlaces(){
        return getParsedPlacesFromRootPlace(mRootPlace);
    }
    public String getDelegationType(){return  delegation_type ;}

    /**
     * Lists parents before children: children A (with child A1) and B give [A, A1, B].
     */
    private List<Place> getParsedPlacesFromRootPlace(Place root){
       List<Place> placesList = new ArrayList<Place>();
        if(root != null){
           for(int i=0; i < root.getChildren().size();i++){
                placesList.add(root.getChildren().get(i));
                if(root.getChildren().get(i).getChildren() != null){
                    placesList.addAll(getParsedPlacesFromRootPlace(root.getChildren().get(i)));


                }
           }
        }
       return placesList;
    }

    public Place getRootPlace(){
        return mRootPlace;
    }
    public List<Zone> getParsedZone(){
        return this.parsedZones;
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }
}
