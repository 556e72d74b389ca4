/*
 * Holds a discrete trigger that maps each value of a device state, used as a key, to a list of
 * effects. It is built from a server JSON object or from a device URL, a state name and a ready
 * map. test passes the oid to EPSetupTriggersRequest. toJSON writes id and oid only when they are
 * non-empty and always sends mode 1, usingTriggerModeFlag false and allowExecuteOnEnabled false,
 * whatever the fields hold.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class which contains discreteTrigger info
 */
public class DiscreteTrigger implements Sendable {

    private long creationTime;
    private long lastUpdateTime;
    private boolean allowExecuteOnEnabled;
    private String id = null;
    private String oid = null;
    private String deviceUrl = null;
    private String stateName = null;
    private SetupTrigger.TriggerMode mode;
    /**
     * Key order in toJSON follows HashMap iteration order, not insertion order.
     */
    private HashMap<String, List<Effects>> effects;

    /**
     * The map is created before the null check, so it is never null after this constructor.
     */
    public DiscreteTrigger(JSONObject discreteTrigger) {
        effects = new HashMap<>();

        if (discreteTrigger == null) return;

        creationTime = discreteTrigger.optLong("creationTime");
        lastUpdateTime = discreteTrigger.optLong("lastUpdateTime");
        mode = getTriggerMode(discreteTrigger.optInt("mode"));
        id = discreteTrigger.optString("id");
        oid = discreteTrigger.optString("oid");
        deviceUrl = discreteTrigger.optString("deviceURL");
        stateName = discreteTrigger.optString("stateName");
        allowExecuteOnEnabled = discreteTrigger.optBoolean("allowExecuteOnEnabled");

        setEffects(discreteTrigger.optJSONArray("effectsList"));
    }

    /**
     * The map passed in replaces the empty one; if it is null, toJSON throws NullPointerException
     * at keySet.
     */
    public DiscreteTrigger(String deviceUrl, String stateName, HashMap<String, List<Effects>> effects) {
        this.effects = new HashMap<>();
        this.deviceUrl = deviceUrl;
        this.stateName = stateName;
        this.effects = effects;
    }

    /**
     * Non-object entries are skipped. optString never returns null, so the key check lets every
     * object through. A repeated key overwrites the earlier effects list.
     */
    private void setEffects(JSONArray jEffectsList) {
        if (jEffectsList == null) return;

        for (int i = 0; i < jEffectsList.length(); i ++){
            JSONObject jObject = jEffectsList.optJSONObject(i);

            if (jObject != null){
                String key = jObject.optString("key");
                if (key != null){
                    effects.put(key, getEffects(jObject.optJSONArray("effects")));
                }
            }
        }
    }

    /**
     * Maps 1 and 3 to active and 2 to inactive. Any other value, including the 0 returned for a
     * missing "mode", maps to unknown.
     */
    private SetupTrigger.TriggerMode getTriggerMode(int anInt) {
        if (anInt == 1 || anInt == 3){
            return SetupTrigger.TriggerMode.active;
        }else if (anInt == 2){
            return SetupTrigger.TriggerMode.inactive;
        } else {
            return SetupTrigger.TriggerMode.unknown;
        }
    }

    public void setEffects(HashMap<String, List<Effects>> effects) {
        this.effects = effects;
    }

    /**
     * A missing array stores null for that key. Every index is passed to Effects, including
     * non-object entries, for which optJSONObject returns null.
     */
    private List<Effects> getEffects(JSONArray effectsArray) {
        if (effectsArray == null) return null;
        List<Effects> temp = new ArrayList<>();
        for (int i = 0; i < effectsArray.length(); i ++){
            temp.add(new Effects(effectsArray.optJSONObject(i)));
        }
        return temp;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public SetupTrigger.TriggerMode getMode() {
        return mode;
    }

    public boolean isAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public String getId() {
        return id;
    }

    public String getOid() {
        return oid;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getStateName() {
        return stateName;
    }

    public HashMap<String, List<Effects>> getEffects() {
        return effects;
    }


    /**
     * Uses the oid, which is set only by the JSON constructor.
     */
    public int test(String discreteState){
        return EPSetupTriggersRequest.testDiscreteTrigger(oid, discreteState);
    }

    @Override
    public String toJSON() {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"discreteTrigger\" : { ");

        if (!TextUtils.isEmpty(id)) {
            sb.append(JSONUtils.formatParam("id", id, true));
        }


        if (!TextUtils.isEmpty(oid)){
            sb.append(JSONUtils.formatParam("oid",oid, true));
        }

        sb.append(JSONUtils.formatParam("serverSide",false,true));

        //### USING TRIGGER ####
            sb.append(JSONUtils.formatParam("usingTriggerModeFlag",false, true));

            // A constant 1 is written here; the mode field is not used.
            sb.append(JSONUtils.formatParam("mode",Integer.valueOf(1),true));



        sb.append(JSONUtils.formatParam("deviceURL",deviceUrl,true));
        sb.append(JSONUtils.formatParam("stateName",stateName, true));
        sb.append(JSONUtils.formatParam("allowExecuteOnEnabled",false,true));

        // Each key becomes an object holding the key and its formatted effects list, with a comma
        // before every entry except the first.
        sb.append("\"effectsList\": [");
        int i = 0;
        for (String key : effects.keySet()){

            if (i > 0){
                sb.append(",");
            }

            sb.append("{");
            sb.append(JSONUtils.formatParam("key",key,true));
            sb.append("\"effects\": ");
            sb.append(SendableHelper.formatSendables(effects.get(key)));
            sb.append( "}");
            i++;
        }

        sb.append("]}}");
        return sb.toString();

    }
}
