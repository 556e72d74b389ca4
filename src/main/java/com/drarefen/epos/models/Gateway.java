/*
 * Models a gateway, built either from a JSON object or from an identifier alone, and holds its
 * mode, liveness, update status and criticity, connectivity, partners and a list of function
 * names. Function names arrive as one comma-separated string: setFunctions keeps the raw text and
 * rebuilds a duplicate-free list through addFunction. addFunction also adds "CALENDAR" whenever
 * SCENARIO_DOWNLOAD is added, and removeFunction drops it again. haveFunction and
 * getRemoteCalendarActivation read that list, while isAlive combines the alive flag with the mode
 * string. Static helpers convert between function names and integer codes.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class that represents a gateway.
 */
public class Gateway {

    /**
     * Function names understood by functionNameToType and functionTypeToName; adding
     * SCENARIO_DOWNLOAD to a gateway also adds "CALENDAR" to its function list.
     */
    public static final String SCENARIO_DOWNLOAD = "SCENARIO_DOWNLOAD";

    public static final String SCENARIO_AUTO_LAUNCHING = "SCENARIO_AUTO_LAUNCHING";
    public static final String SCENARIO_TELECO_LAUNCHING = "SCENARIO_TELECO_LAUNCHING";
    public static final String INTERNET_AUTHORIZATION = "INTERNET_AUTHORIZATION";
    public static final String TRIGGERS_SENSORS = "TRIGGERS_SENSORS";
    public static final String INTERNET_UPLOAD = "INTERNET_UPLOAD";
    public static final String INTERNET_UPDATE = "INTERNET_UPDATE";


    /**
     * Wire strings matched case-insensitively by UpdateCriticityLevel.fromString.
     */
    private static final String CRITICITY_LEVEL_BUG_FIX = "BUG_FIX";
    private static final String CRITICITY_LEVEL_DEVICES_CONTROL_ONLY = "DEVICES_CONTROL_ONLY";
    private static final String CRITICITY_LEVEL_BLOCKING = "BLOCKING";


    public enum UpdateCriticityLevel {
        BUG_FIX(CRITICITY_LEVEL_BUG_FIX),
        DEVICES_CONTROL_ONLY(CRITICITY_LEVEL_DEVICES_CONTROL_ONLY),
        BLOCKING(CRITICITY_LEVEL_BLOCKING),
        /**
         * UNKNOWN carries an empty value; fromString returns it for empty or unrecognised input.
         */
        UNKNOWN("");

        private final String value;

        private UpdateCriticityLevel(String value) {
            this.value = value;
        }

        /**
         * Gives the wire string, not the constant name, so UNKNOWN prints as "".
         */
        @Override
        public String toString() {
            return value;
        }

        /**
         * Returns UNKNOWN for null or empty text and for text matching no constant; the comparison
         * ignores case, so "blocking" gives BLOCKING.
         */
        public static UpdateCriticityLevel fromString(String value) {
            if (TextUtils.isEmpty(value)) {
                return UNKNOWN;
            }

            UpdateCriticityLevel[] values = UpdateCriticityLevel.values();
            for (UpdateCriticityLevel v : values) {
                if (value.equalsIgnoreCase(v.value)) {
                    return v;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Gateway status
     */
    public enum UpdateStatus {
        UP_TO_DATE("UP_TO_DATE"), // up to date
        UPDATING("UPDATING"), // currently updating the gateway
        NOT_UPDATABLE("NOT_UPDATABLE"),
        READY_TO_UPDATE("READY_TO_UPDATE"),
        READY_TO_BE_UPDATED_BY_SERVER("READY_TO_BE_UPDATED_BY_SERVER"),
        READY_TO_UPDATE_LOCALLY("READY_TO_UPDATE_LOCALLY"),
        UNKNOWN("");

        private final String value;

        private UpdateStatus(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Same lookup rules as UpdateCriticityLevel.fromString: "updating" gives UPDATING, while
         * null, empty or unmatched text gives UNKNOWN.
         */
        public static UpdateStatus fromString(String value) {
            if (TextUtils.isEmpty(value)) {
                return UNKNOWN;
            }

            UpdateStatus[] values = UpdateStatus.values();
            for (UpdateStatus v : values) {
                if (value.equalsIgnoreCase(v.value)) {
                    return v;
                }
            }
            return UNKNOWN;
        }
    }

    private String gateWayId;
    /**
     * Starts as "" and setMode never stores null, so isAlive can compare it directly.
     */
    private String mode = "";
    private String type;
    private String subType;
    /**
     * Stays null until setFunctions runs, which the identifier-only constructor never does; every
     * method that reads or changes it checks for null first, and addFunction does nothing while it
     * is null.
     */
    private List<String> gateWayFunctions;
    /**
     * Raw text last given to setFunctions, returned unchanged by getFunctions; addFunction and
     * removeFunction do not update it.
     */
    private String originalFunctions;
    private boolean isLocalMode = false;
    private boolean alive = false;
    private boolean isEnabled = false;
    private boolean isUpToDate = false;
    private boolean syncInProgress = false;
    private String gatewayVersion;
    private UpdateStatus updateStatus = UpdateStatus.UNKNOWN;
    private UpdateCriticityLevel updateCriticityLevel = UpdateCriticityLevel.UNKNOWN;
    private GatewayConnectivity connectivity;

    private final List<EPPartner> m_list_partners = new ArrayList<>();

    private final List<Protocol> m_list_available_protocols = new ArrayList<>();

    /**
     * Builds a gateway from its JSON description.
     *
     * @param json A JSONObject that represents a gateway.
     */
    public Gateway(JSONObject json) {
        // With null JSON every field keeps its default: mode "", flags false, both statuses
        // UNKNOWN and the function list null.
        if (json == null)
            return;

        gateWayId = json.optString("gatewayId");
        mode = json.optString("mode");
        type = json.optString("type");
        subType = json.optString("subType");
        alive = json.optBoolean("alive");
        isUpToDate = json.optBoolean("upToDate");

        syncInProgress = json.optBoolean("syncInProgress");
        updateStatus = UpdateStatus.fromString(json.optString("updateStatus"));
        updateCriticityLevel = UpdateCriticityLevel.fromString(json.optString("updateCriticityLevel"));

        JSONObject jsonConnectivity = json.optJSONObject("connectivity");
        if (jsonConnectivity != null) {
            connectivity = new GatewayConnectivity(jsonConnectivity);
        }

        // org.json's optString gives "" when the key is missing, and splitting "" yields a single
        // empty entry in the list.
        setFunctions(json.optString("functions"));
        // Enabled mirrors the alive value read from JSON; later calls to setAlive do not change
        // it.
        isEnabled = alive;

        // Partners are appended in array order; an element that is not an object reaches EPPartner
        // as null.
        JSONArray jsonArrayPartners = json.optJSONArray("partners");
        if (jsonArrayPartners != null) {
            for (int i = 0; i < jsonArrayPartners.length(); i++) {
                EPPartner partner = new EPPartner(jsonArrayPartners.optJSONObject(i));
                m_list_partners.add(partner);
            }
        }
    }

    /**
     * A gateway made from an identifier alone is local, alive, enabled and up to date, and has no
     * function list until setFunctions is called.
     */
    public Gateway(String gatewayId) {
        this.gateWayId = gatewayId;
        alive = true;
        isUpToDate = true;
        isEnabled = true;
        isLocalMode = true;
        updateCriticityLevel = UpdateCriticityLevel.UNKNOWN;
    }

    public boolean isLocalMode() {
        return isLocalMode;
    }

    public boolean isUpToDate() {
        return isUpToDate;
    }

    public String getGateWayId() {
        return gateWayId;
    }

    public void setGateWayId(String pGateWayId) {
        gateWayId = pGateWayId;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this gateway.
     */
    public List<EPPartner> getPartners() {
        return m_list_partners;
    }

    public String getFunctions() {
        return originalFunctions;
    }

    /**
     * Clears the list before parsing, so each call replaces the functions rather than merging.
     * Entries are not trimmed: "A, B" stores "A" and " B". "SCENARIO_DOWNLOAD,INTERNET_UPLOAD"
     * yields [CALENDAR, SCENARIO_DOWNLOAD, INTERNET_UPLOAD]. Null input leaves an empty list.
     */
    public void setFunctions(String pGateWayFunctions) {
        originalFunctions = pGateWayFunctions;
        if (gateWayFunctions == null)
            gateWayFunctions = new ArrayList<>(); // can be null when using constructor
        else
            gateWayFunctions.clear();

        if (pGateWayFunctions == null)
            return;

        String[] split = pGateWayFunctions.split(",");
        for (String function : split) {
            addFunction(function);
        }
    }

    public boolean haveFunction(String pFunction) {
        return gateWayFunctions != null && gateWayFunctions.contains(pFunction);
    }

    /**
     * Removing SCENARIO_DOWNLOAD also removes the "CALENDAR" entry that addFunction paired with
     * it.
     */
    public void removeFunction(String pFunction) {
        if (pFunction == null)
            return;

        if (pFunction.equals(SCENARIO_DOWNLOAD)) {
            if (gateWayFunctions != null)
                gateWayFunctions.remove("CALENDAR");
        }
        if (gateWayFunctions != null)
            gateWayFunctions.remove(pFunction);
    }

    /**
     * Ignores duplicates, so each name appears at most once.
     */
    public void addFunction(String pFunction) {
        if (pFunction == null)
            return;

        if (pFunction.equals(SCENARIO_DOWNLOAD)) {
            if (gateWayFunctions != null && !gateWayFunctions.contains("CALENDAR"))
                gateWayFunctions.add("CALENDAR");
        }
        if (gateWayFunctions != null && !gateWayFunctions.contains(pFunction))
            gateWayFunctions.add(pFunction);
    }

    public String getMode() {
        return mode;
    }

    /**
     * Beware, this method setMode() also rules some booleans such as isAlive() !
     */
    public void setMode(String pMode) {
        // isAlive reads this value, and only the exact text "DISCONNECTED" affects it.
        mode = TextUtils.isEmpty(pMode) ? "" : pMode;
    }

    public boolean isAlive() {
        // A "DISCONNECTED" mode overrides the alive flag; the match is case-sensitive.
        if (!TextUtils.isEmpty(mode) && mode.equals("DISCONNECTED"))
            return false;

        return alive;
    }

    public void setAlive(boolean pIsOnline) {
        alive = pIsOnline;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public void setEnabled(boolean pEnabled) {
        isEnabled = pEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    /**
     * True if the list holds SCENARIO_DOWNLOAD, its numeric code "2", or "CALENDAR".
     */
    public boolean getRemoteCalendarActivation() {
        return haveFunction(SCENARIO_DOWNLOAD) || haveFunction("2") || haveFunction("CALENDAR");
    }

    /**
     * Each code is a single bit (1, 2, 4, 16, 32, 64 or 128); null or unknown names give -1.
     */
    public static int functionNameToType(String function) {
        if (INTERNET_AUTHORIZATION.equals(function)) {
            return 1;
        } else if (SCENARIO_DOWNLOAD.equals(function)) {
            return 2;
        } else if (SCENARIO_AUTO_LAUNCHING.equals(function)) {
            return 4;
        } else if (SCENARIO_TELECO_LAUNCHING.equals(function)) {
            return 16;
        } else if (INTERNET_UPLOAD.equals(function)) {
            return 32;
        } else if (INTERNET_UPDATE.equals(function)) {
            return 64;
        } else if (TRIGGERS_SENSORS.equals(function)) {
            return 128;
        }

        return -1;
    }

    /**
     * Reverse of functionNameToType; any other value, including a combination such as 3, gives
     * null.
     */
    public static String functionTypeToName(int type) {
        switch (type) {
            case 1:
                return INTERNET_AUTHORIZATION;
            case 2:
                return SCENARIO_DOWNLOAD;
            case 4:
                return SCENARIO_AUTO_LAUNCHING;
            case 16:
                return SCENARIO_TELECO_LAUNCHING;
            case 32:
                return INTERNET_UPLOAD;
            case 64:
                return INTERNET_UPDATE;
            case 128:
                return TRIGGERS_SENSORS;

            default:
                return null;
        }
    }

    @Deprecated
    public void setAvailableProtocols(List<Protocol> list) {
        m_list_available_protocols.clear();
        m_list_available_protocols.addAll( list );
    }

    @Deprecated
    public List<Protocol> getAvailableProtocols() {
        return m_list_available_protocols;
    }

    public int getType() {
        // Parses the numeric type text and gives 0 when it is absent or empty; text that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public int getSubType() {
        // Same parsing rule as getType, applied to subType.
        return TextUtils.isEmpty(subType) ? 0 : Integer.parseInt(subType);
    }

    public UpdateCriticityLevel getUpdateCriticityLevel() { return updateCriticityLevel; }

    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public boolean isSyncInProgress() { return syncInProgress; }

    public GatewayConnectivity getConnectivity() { return connectivity; }
}
