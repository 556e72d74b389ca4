package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Execution {

    public static final Class<Execution> TAG = Execution.class;
    public static final String SUB_TYPE_ACTION_GROUP = "ACTION_GROUP";
    public static final String TYPE_RAW_TRIGGER = "Raw trigger";
    public static final String TYPE_WEEKLY_PLANNING = "Weekly planning";
    public static final String STATE_QUEUED_GATEWAY_SIDE = "QUEUED_GATEWAY_SIDE";
    public static final String STATE_IN_PROGRESS = "IN_PROGRESS";

    protected List<ActionGroup> actionGroups;
    protected String id;
    protected long startTime;
    protected String state;
    protected String type;
    protected String subType;
    protected String metaDate;

    /**
     * A null object leaves id, state, type and subType null and startTime 0. Missing keys give
     * empty strings and a startTime of 0.
     */
    public Execution(JSONObject object) {
        super();
        if (object == null) {
            return;
        }

        id = object.optString("id");
        startTime = object.optLong("startTime");

        // allows comparison not in milliseconds
        startTime = ((long) Math.floor(startTime / 1000)) * 1000;
        state = object.optString("state");
        type = object.optString("type");
        subType = object.optString("subType");
        metaDate = object.optString("metadata");
    }

    public Execution() {

    }

    /**
     * Returns the ActionGroups involved in the Executions.
     *
     * @return List of ActionGroup
     */
    public List<ActionGroup> getActionGroups() {
        return actionGroups;
    }

    /**
     * To add a List of actionGroups. Overrides the list if the List already exists.
     *
     * @param actionGroups List of ActionGroup
     */
    public void setActionGroups(List<ActionGroup> actionGroups) {
        this.actionGroups = actionGroups;
    }

    /**
     * To add an actionGroup. Avoids duplicate entries in the result List
     *
     * @param actionGroups ActionGroup to add
     */
    public void addActionGroups(ActionGroup actionGroups) {
        if (this.actionGroups == null) {
            this.actionGroups = new ArrayList<ActionGroup>();
        }
        // Uses ActionGroup equality. An equal group already present is replaced and moved to the
        // end, so the list never holds it twice.
        if (this.actionGroups.contains(actionGroups)) {
            this.actionGroups.remove(actionGroups);
        }
        this.actionGroups.add(actionGroups);
    }

    /**
     * Returns the id of the execution
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * To set the id of the execution
     *
     * @param id String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the start time of the execution
     *
     * @return long
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * To set the start time of the execution
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the state of the execution
     *
     * @return String
     */
    public String getState() {
        return state;
    }

    /**
     * To set the state of the execution
     *
     * @param state String
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the type of the execution
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * To set the type of execution
     *
     * @param type String
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the subType of the execution
     *
     * @return String
     */
    public String getSubType() {
        return subType;
    }

    /**
     * To set the subtype of the execution
     *
     * @param subType String
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Returns the meta data of the execution
     *
     * @return String
     */
    public String getMetaDate() {
        return metaDate;
    }

    /**
     * To set the metadata of the execution
     *
     * @param metaDate String
     */
    public void setMetaDate(String metaDate) {
        this.metaDate = metaDate;
    }

    /**
     * Checks if the execution belongs to the same id or not
     *
     * @param o Object
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, compared ignoring case. An execution whose argument has a null
        // id is never equal to anything, not even itself.
        if (o instanceof Execution) {
            Execution ex = (Execution) o;
            if (ex.getId() != null) {
                return ex.getId().equalsIgnoreCase(this.id);
            }
        }
        return false;
    }


    /**
     * Returns the first URL of the device supposedly in the actionGroup. if there is more than one actionGroup the
     * return value is null.
     */
    public String getFirstActionDeviceURLOrNULL() {
        // Returns a URL only when there is exactly one action group with at least one action. Only
        // that group's first action is used.
        if (actionGroups == null || actionGroups.isEmpty()) {
            return null;
        }
        if (actionGroups.size() > 1) {
            return null;
        }
        ActionGroup group = actionGroups.get(0);
        if (group.getActions() == null || group.getActions().isEmpty()) {
            return null;
        }
        return group.getActions().get(0).getDeviceUrl();
    }
}
