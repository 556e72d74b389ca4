/*
 * Device deletion body whose two flags live both in fields, read by the getters, and in the JSON
 * body, which only the setters write.
 */
package com.drarefen.epos.requests.postData;

/**
 * Body of a device deletion: whether the whole history of the device is purged and whether its
 * sub-system devices are deleted with it.
 */
public class EPPostDataDeleteDevice extends EPPostDataRaw {

    /**
     * A flag that is never set stays out of the JSON body rather than being sent as false.
     */
    private boolean purgeAllHistory = false;
    private boolean deleteAllSubSystem = false;

    public boolean isPurgeAllHistory() {
        return purgeAllHistory;
    }

    public void setPurgeAllHistory(boolean purgeAllHistory) {
        this.purgeAllHistory = purgeAllHistory;
        setValue("purgeAllHistory", purgeAllHistory);
    }

    public boolean isDeleteAllSubSystem() {
        return deleteAllSubSystem;
    }

    public void setDeleteAllSubSystem(boolean deleteAllSubSystem) {
        this.deleteAllSubSystem = deleteAllSubSystem;
        setValue("deleteAllSubSystem", deleteAllSubSystem);
    }
}
