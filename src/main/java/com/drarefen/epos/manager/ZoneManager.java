package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ZoneManagerListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Zone;
import com.drarefen.epos.models.ZoneItem;
import com.drarefen.epos.parsers.JSONZoneParser;
import com.drarefen.epos.parsers.JSONZonesParser;
import com.drarefen.epos.provider.zone.EPZoneRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages to store and get all {@link Zone}.
 * It implements the singleton design pattern.
 */

public class ZoneManager implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener {

	public static final Class<ZoneManager> TAG = ZoneManager.class;

	private static ZoneManager sInstance;

	private List<Zone> mZoneList = new ArrayList<Zone>();

	private Map<String, Zone> zoneById = new HashMap<String, Zone>();

	private Zone mCurrentZone;

	private List<ZoneManagerListener> mListeners = new ArrayList<ZoneManagerListener>();

	// the zones fetched from all ui class.
	private List<Zone> mFetchedZonesList = new ArrayList<Zone>();


	private int mGetZonesId 				= -1;
	private int mAddItemToZoneRequest 		= -1;
	private int mUpdateZoneRequest 			= -1;
	private int mRemoveDeviceFromZoneRequest= -1;
	private int mStartDeleteZoneRequest		= -1;
	private int mStartCreateZone			= -1;
	private int mStartUpdateZone			= -1;
	private int mFetchZone					= -1;

	private ZoneManager() {
	}

	/**
	 * Add a listener to this class
	 *
	 * @param listener
	 */
	public void registerListener(ZoneManagerListener listener) {
		// A listener registered twice is notified once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Remove a listener from this class
	 *
	 * @param listener
	 */
	public void unregisterListener(ZoneManagerListener listener) {
		mListeners.remove(listener);
	}
	
	public static ZoneManager getInstance() {
		// Double-checked locking :
		if (sInstance == null) {
			synchronized(ZoneManager.class) {
				if (sInstance == null) {
					ZoneManager instance = new ZoneManager();
					sInstance = instance;
				}
			}
		}
		return sInstance;
	}

	/*********************************************************************************************
	 * 													Interface EPOSManager
	 *********************************************************************************************/

	@Override
	public void initialize() {
		PollManager.getInstance().registerEventListener(this);
		EPRequestManager.getInstance().registerListener(this);
	}

	@Override
	public void clear() {
		// clear the previous lists of zones
		mZoneList.clear();
		zoneById.clear();
		mFetchedZonesList.clear();
		// unregister the various listeners
		PollManager.getInstance().unregisterEventListener(this);
		EPRequestManager.getInstance().unregisterListener(this);
	}


	/*********************************************************************************************
	 * 													Requests
	 *********************************************************************************************/



	/**
	 * Create zone with a label and a list of {@link ZoneItem}
	 *
	 * @param oid
	 * @param items
	 * @param metadata
	 */
	public void createZone(String oid, List<ZoneItem> items, String metadata) {
		Zone zone = new Zone();
		zone.setLabel(oid);
		// New zones are always created with type 0, as updateGroupLabel also sends.
		zone.setType(0);
		zone.setItemList(items);
		zone.setExternalOID(StringUtils.createUID());
		zone.setMetadata(metadata);
		// add the zone to the fetched list
		addZoneToFetchedList(zone);
		mCurrentZone = zone;
		mStartCreateZone = EPZoneRequest.createZone(zone);
	}

	public void updateZone(Zone zone) {
		mCurrentZone = zone;
		mStartUpdateZone = EPZoneRequest.updateZone(zone);
	}

	/**
	 * Create zone with a label and a list of {@link ZoneItem}
	 *
	 * @param oid
	 * @param items
	 */
	public void createZone(String oid, List<ZoneItem> items) {
		createZone(oid, items, "Creating zone " + oid);
	}

	/**
	 * Add some {@link ZoneItem} to an existing zone thanks to his oid
	 *
	 * @param oid
	 * @param items
	 */
	public void addItemsToZone(String oid, List<ZoneItem> items) {
		mAddItemToZoneRequest = EPZoneRequest.addItemsToZone(oid, items);
	}

	/**
	 * Request to fetch all zones 
	 */
	public void fetchZones() {
		mGetZonesId = EPZoneRequest.getZones();
	}

	public void updateGroupLabel(String oid, String label) {
		// The oid must belong to a zone in the fetched list. getZoneByOID returns null otherwise,
		// and setLabel below would then throw.
		mCurrentZone = getInstance().getZoneByOID(oid);
		mCurrentZone.setLabel(label);
		mUpdateZoneRequest = EPZoneRequest.updateZoneTypeAndLabel(oid, 0, label);
	}

	public void removeDevicesFromZone(String oid, List<ZoneItem> zoneItems) {
		mRemoveDeviceFromZoneRequest = EPZoneRequest.removeDevicesFromZone(oid, zoneItems);
	}


	public void deleteZone(String oid) {
		mCurrentZone = getInstance().getZoneByOID(oid);
		mStartDeleteZoneRequest = EPZoneRequest.deleteZone(oid);
	}

	/**
	 * Set the list of zone types
	 *
	 * @param types the new list of zones
	 */
	private void setFetchedZonesList(List<Zone> types) {
		// A null list keeps the previous fetched zones, but listeners are still notified.
		if (types != null) {
			mFetchedZonesList.clear();
			mFetchedZonesList.addAll(types);
		}
		notifyZoneFetched();
	}

	public void removeZoneFromFetchedList(Zone zone) {
		mFetchedZonesList.remove(zone);
	}

	/**
	 * Add a fetched zone to the list
	 *
	 * @param zone the new zone added to the list
	 */
	private void addZoneToFetchedList(Zone zone) {
		mFetchedZonesList.add(zone);
		// Keyed by the external OID, while addZoneToManager keys by getOid(), so one map holds
		// both kinds of key.
		zoneById.put(zone.getExternalOID(), zone);
	}

	/*********************************************************************************************
	 * 													Public methods
	 *********************************************************************************************/

	public List<Zone> getFetchedZonesList() {
		return mFetchedZonesList;
	}

	/**
	 * Call this method to update the label of the matching zone in the list of fetched zones.
	 * 
	 * @param epZone
	 * @param newLabel
	 */
	public void updateFetchedZoneList(Zone epZone, String newLabel) {
		// The oid match is case-insensitive, unlike getZoneByOID.
		for (Zone zone : mFetchedZonesList) {
			if(zone.getOid().equalsIgnoreCase(epZone.getOid())) {
				zone.setLabel(newLabel);
			}
		}
	}

	/**
	 * Get all collection of {@link Zone}
	 *
	 * @return
	 */
	public List<Zone> getZoneList() {
		return mZoneList;
	}


	/**
	 * Call this method to add some zones to the manager list
	 * 
	 * @param zones the zones to set
	 */
	public void addZonesToManager(List<Zone> zones) {
		if (zones == null) {
			return;
		}
		for (Zone zone : zones) {
			addZoneToManager(zone);
		}
		// Each zone goes into mZoneList first, then the fetched list is replaced by exactly these
		// zones.
		setFetchedZonesList(zones);
	}

	/**
	 * Call this method to add a zone to the manager list
	 * 
	 * @param zone the zone to set
	 */
	public void addZoneToManager(Zone zone) {
		if (zone == null) {
			return;
		}
		UiClassManager.getInstance();
		// Removing before adding moves an equal zone to the end of the list instead of keeping two
		// copies.
		if (mZoneList.contains(zone)) {
			mZoneList.remove(zone);
		}
		mZoneList.add(zone);
		zoneById.put(zone.getOid(), zone);
		refreshZone(zone);
	}

	public void refreshZone(Zone zone) {
		
	}

	/**
	 * Method used to remove all zones from the manager.
	 */
	public void removeAllZone() {
		// This also unregisters the manager from polling and requests, not only the stored zones.
		clear();
	}

	/**
	 * Case-sensitive match against the fetched list only; zoneById and mZoneList are not
	 * consulted. Returns null when nothing matches.
	 */
	public Zone getZoneByOID(String oid) {
		for(Zone zone : mFetchedZonesList) {
			if(zone.getOid().equals(oid)) {
				return zone;
			}
		}
		return null;
	}

	/**
	 * Get zones containing some {@link Device}
	 *
	 * @return
	 */
	public List<Zone> getZonesContainingDevices() {
		List<Zone> zones = new ArrayList<Zone>();
		for (Zone zone : mFetchedZonesList) {
			if (zone.getAllDevicesInZone().size() > 0) {
				zones.add(zone);
			}
		}
		return zones;
	}

	public boolean isDeviceInZone(String externalOID) {
		// A device unknown to DeviceManager is in no zone.
		Device device = DeviceManager.getInstance().getDeviceByUrl(externalOID);
		for (Zone zone : mFetchedZonesList) {
			List<Device> devices = getDevicesByZoneOID(zone.getOid());
			if (devices == null) {
				continue;
			}
			for (Device d : devices) {
				if(device != null && device.equals(d)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first zone in fetched-list order that holds the device, or null if none does.
	 */
	public String getZoneOidOfDevice(String externalOID) {
		Device device = DeviceManager.getInstance().getDeviceByUrl(externalOID);
		for (Zone zone : mFetchedZonesList) {
			List<Device> devices = getDevicesByZoneOID(zone.getOid());
			if (devices == null) {
				continue;
			}
			for (Device d : devices) {
				if(device != null && device.equals(d)) {
					return zone.getOid();
				}
			}
		}
		return null;
	}

	public List<String> getZonesOidOfDevice(String externalOID) {
		Device device = DeviceManager.getInstance().getDeviceByUrl(externalOID);
		List<String> result = new ArrayList<String>();
		for (Zone zone : mFetchedZonesList) {
			List<Device> devices = getDevicesByZoneOID(zone.getOid());
			// contains() tolerates a null device, so this returns an empty list instead of
			// throwing.
			if (devices != null && devices.contains(device)) {
				result.add(zone.getOid());
			}
		}
		return result;
	}

	/**
	 * Get the {@link UiClass} of all devices in the zone specified
	 *
	 * @param zoneUiClassOID
	 * @return
	 */
	public List<UiClass> getUiClassByZoneOID(String zoneUiClassOID) {
		List<UiClass> uiClasses = new ArrayList<UiClass>();
		Zone zone = getZoneByOID(zoneUiClassOID);
		if (zone == null) {
			return uiClasses;
		}

		List<Device> devices = zone.getAllDevicesInZone();
		if (devices == null) {
			return uiClasses;
		}

		for (Device device : devices) {
			// Devices with the same UiClass add it only once. The result is then sorted by
			// UiClass's natural order.
			if (!uiClasses.contains(device.getUiClass())) {
				uiClasses.add(device.getUiClass());
			}
		}

		Collections.sort(uiClasses);

		return uiClasses;
	}

	/**
	 * Get all devices of the zone specified
	 *
	 * @param zoneUiClassOID
	 * @return
	 */
	public List<Device> getDevicesByZoneOID(String zoneUiClassOID) {
		Zone zone = getZoneByOID(zoneUiClassOID);
		if (zone == null) {
			return null;
		}

		// Returns null, not an empty list, when the zone is unknown or has no items. Devices
		// shared by several items appear more than once.
		List<ZoneItem> zoneItems = zone.getZoneItemList();
		if (zoneItems == null) {
			return null;
		}

		List<Device> devices = new ArrayList<Device>();

		for (ZoneItem item : zoneItems) {
			devices.addAll(item.getListOfAllAssociateDevices());
		}


		return devices;
	}

	/*********************************************************************************************
	 * 													Private methods
	 *********************************************************************************************/
	
	/**
	 * Parse the input stream containing the zones list.
	 * 
	 * @param inputStream the input stream to parse
	 * @return <code>true</code> if request succeeded, <code>false</code> otherwise
	 */
	private boolean parseZones(InputStream inputStream, Map<String,String> headers){
		JSONZonesParser parser = new JSONZonesParser();
		if(!parser.parse(inputStream)) {
			return false;
		}
		setFetchedZonesList(parser.getZonesList());
		// A parse that succeeds but reports an error has still replaced the fetched list.
		return !parser.hasError();
	}

	/**
	 * Parse the input stream containing the zone
	 * 
	 * @param inputStream the input stream to parse
	 */
	private void parseZone(InputStream inputStream, Map<String,String> headers){
		JSONZoneParser parser = new JSONZoneParser();
		if(!parser.parse(inputStream)) {
			return;
		}
		addZoneToManager(parser.getZone());
	}

	/**
	 * Call this method to remove a zone from the manager list
	 * 
	 * @param oid oid of the zone to remove
	 */
	private void removeZoneFromManager(String oid) {
		// The oid must be non-null. An empty oid is ignored.
		if( oid.isEmpty() ) {
			return;
		}
		zoneById.remove(oid);
		Zone zone = getZoneByOID(oid);
		// A zone missing from the fetched list may still be in mZoneList. It is found there by a
		// case-insensitive oid match and removed by index.
		if(zone == null) {
			int count = 0;
			int index = -1;
			for (Zone z : mZoneList) {
				if (z != null) {
					String currentOID = z.getOid();
					if (currentOID != null && currentOID.equalsIgnoreCase(oid)) {
						index = count;
						break;
					}
				}
				count++;
			}
			if(index != -1 && index < mZoneList.size()) {
				mZoneList.remove(index);
			}
		}
		else {
			mZoneList.remove(zone);
			removeZoneFromFetchedList(zone);
		}
	}

	/*********************************************************************************************
	 * 													Notifications methods
	 *********************************************************************************************/

	/**
	 * Notify all registered listeners of the zone creation event.
	 */
	public void notifyZoneCreatedEvent() {
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneCreatedEvent(mCurrentZone);
		}
	}

	/**
	 * Notify all registered listeners of the zone update event.
	 * 
	 * @param newLabel the new label of the updated zone
	 */
	private void notifyZoneUpdatedEvent(String newLabel){
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneUpdatedEvent(newLabel);
		}
	}

	/**
	 * Notify all registered listeners that all zones have been fetched.
	 */
	private void notifyZoneFetched(){
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneFetched();
		}
	}

	/**
	 * Notify all registered listeners that the zone have been deleted.
	 */
	public void notifyZoneDeleted() {
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneDeleted();
		}
	}

	/**
	 * Notify all registered listeners that the zone request has failed.
	 */
	private void notifyZoneRequestFailed() {
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneRequestFailed();
		}
	}

	public void notifyZoneDevicesUpdatedEvent() {
		for( ZoneManagerListener listener : mListeners ){
			listener.onZoneUpdatedDevicesEvent();
		}
	}

	/*********************************************************************************************
	 * 													Listeners
	 *********************************************************************************************/

	@Override
	public void onRequestComplete(int id, byte[] data, String url, Map<String,String> headers) {
		// Responses are matched only by the id stored when each request was sent. Only the
		// get-zones and single-zone ids are reset to -1, so the other ids keep matching until a
		// new request of that kind overwrites them.
		if (id == mGetZonesId) {
			mGetZonesId = -1;
			parseZones(new ByteArrayInputStream(data), headers);
		}
		else {
			if (id == mStartDeleteZoneRequest) {
				if(EPOSAgent.supportRequestRestriction()) {
					// An empty oid makes removeZoneFromManager return without changes, so a delete
					// with no current zone leaves both lists as they are.
					removeZoneFromManager(mCurrentZone != null ? mCurrentZone.getOid() : "");
				}
				else {
					removeZoneFromFetchedList(mCurrentZone);
					notifyZoneDeleted();
				}
			}
			else if (id == mStartCreateZone) {
				// With request restriction nothing is done here; the ZoneCreatedEvent path fetches
				// the single zone instead.
				if(!EPOSAgent.supportRequestRestriction()) {
					fetchZones();
					notifyZoneCreatedEvent();
				}
			}
			else if (id == mUpdateZoneRequest) {
				// Uses the label set by updateGroupLabel. The empty string is sent when there is
				// no current zone.
				notifyZoneUpdatedEvent(mCurrentZone != null ? mCurrentZone.getLabel() : "");
			}
			else if (id == mStartUpdateZone) {
				if(!EPOSAgent.supportRequestRestriction()) {
					notifyZoneDevicesUpdatedEvent();
				}
			}
			else if (id == mFetchZone) {
				mFetchZone = -1;
				parseZone(new ByteArrayInputStream(data), headers);
			}
		}

	}

	@Override
	public void onRequestStarted(int id, String url) {
	}

	@Override
	public void onFetchError(EPRequest.Error errorInfo, int id,
			String requestString, EPError errorEPOS) {
	}

	/**
	 * Any network error reaches every listener as a failure, whichever request caused it.
	 */
	@Override
	public void onRequestError(EposError.Network networkError) {
		notifyZoneRequestFailed();
	}

	@Override
	public void onEventReceived(EventPoll event) {
		// Listeners are notified right after the fetch is sent, so they run before the refreshed
		// zone or list has been parsed. mCurrentZone still holds the zone from the last local
		// create, update or delete call.
		if(event.getEventName().equals("ZoneCreatedEvent")) {
			if (EPOSAgent.supportRequestRestriction()) {
				mFetchZone = EPZoneRequest.getZone(event.getZoneOID());
			}
			else {
				fetchZones();
			}
			notifyZoneCreatedEvent();
		}
		else if(event.getEventName().equals("ZoneUpdatedEvent")) {
			if (EPOSAgent.supportRequestRestriction()) {
				mFetchZone = EPZoneRequest.getZone(event.getZoneOID());
			}
			else {
				fetchZones();
			}
			notifyZoneDevicesUpdatedEvent();
		}
		else if(event.getEventName().equals("ZoneDeletedEvent")) {
			// With request restriction the zone is dropped locally without asking the server
			// again.
			if (EPOSAgent.supportRequestRestriction()) {
				removeZoneFromManager(event.getZoneOID());
			}
			else {
				fetchZones();
			}
			notifyZoneDeleted();
		}
	}

	@Override
	public void onEventReceived(Event event) {}

}
