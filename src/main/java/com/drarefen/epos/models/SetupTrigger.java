/*
 * Models an if-then setup trigger: a mode, a root condition block, a list of effects and optional
 * scheduling intervals. The JSON constructor reads each part, delegating condition, effect and
 * interval parsing to their own classes. toJSON rebuilds a JSON text that wraps every field inside
 * an "ifThenSetupTrigger" object. Separately, a raw objectString can be stored and wrapped the
 * same way by getObjectStringToJson without going through the parsed fields.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupTrigger implements Sendable {

    public enum TriggerMode{
        active (1),
        inactive(2),
        scheduled(3),
        unknown (-1);

        private int m_value;

        TriggerMode(int value) {
            m_value = value;
        }

        public int toInt() {
            return m_value;
        }
        /**
         * Any unmatched code returns unknown. A missing "mode" key reaches here as optInt's
         * default 0, which also gives unknown.
         */
        public static TriggerMode fromInt(int value) {
            for (TriggerMode type : values()) {
                if (type.toInt() == value) {
                    return type;
                }
            }
            return TriggerMode.unknown;
        }
    }

    private long creationTime = 0L;
    private long lastUpdateTime = 0L;
    private String label = null;
    private TriggerMode mode;
    private List<SchedulingIntervals> intervals;
    /**
     * Boxed, so setAllowExecuteOnEnabled(null) would make toJSON's booleanValue() call throw.
     */
    private Boolean allowExecuteOnEnabled = false;
    private StaticDeviceStateCondition conditionBlock;
    private List<Effects> effects;
    /**
     * Defaults to "" so toJSON leaves out "oid" and "id" for triggers built in code.
     */
    private String oid = "";
    private String triggerId = "";
    private String metaData = null;
    private boolean usingTriggerModeFlag = true;
    /**
     * Updated only by setModeSync during JSON construction; setMode leaves it unchanged.
     */
    private Boolean isActive = false;
    private String objectString = "";

    /**
     * Triggers built in code start inactive and keep usingTriggerModeFlag at its default true.
     */
    public SetupTrigger(String label, StaticDeviceStateCondition conditionBlock, List<Effects> effects, List<SchedulingIntervals> intervals) {
        this.label = label;
        this.conditionBlock = conditionBlock;
        this.effects = effects;
        this.intervals = intervals;
        this.mode = TriggerMode.inactive;
        this.allowExecuteOnEnabled = false;
    }

    public SetupTrigger(JSONObject object) {
        if (object == null) {
            return;
        }
        this.creationTime = object.optLong("creationTime");
        this.lastUpdateTime = object.optLong("lastUpdateTime");
        this.label = object.optString("label");
        this.allowExecuteOnEnabled = object.optBoolean("allowExecuteOnEnabled");
        this.oid = object.optString("oid");
        this.triggerId = object.optString("id");
        // The mode must be set before setModeSync runs at the end, since that call reads it.
        this.mode = TriggerMode.fromInt(object.optInt("mode"));
        this.conditionBlock = getConditionBlockForJson(object);
        this.intervals = setIntervalsFromObject(object);
        this.effects = setEffectsFromObject(object);
        // optString turns a missing key into "" rather than null, so a parsed trigger always
        // writes a "metadata" entry in toJSON.
        this.metaData = object.optString("metadata");
        // optBoolean defaults to false, so a parsed trigger without this key flips the field's
        // default from true to false.
        this.usingTriggerModeFlag = object.optBoolean("usingTriggerModeFlag");
        this.setModeSync(this.mode);
    }

    public void setObjectString(String objectString) {
        this.objectString = objectString;
    }

    public String getObjectString() {
        return this.objectString;
    }

    /**
     * If objectString parses as JSON, it is re-serialized inside an "ifThenSetupTrigger" wrapper.
     * On a parse failure, the raw text is spliced into the wrapper by string concatenation,
     * unchanged and unvalidated.
     */
    public String getObjectStringToJson() {
        JSONObject ifThenSetupTrigger = null;
        try {
            ifThenSetupTrigger = new JSONObject(this.objectString);
            JSONObject ifThenSetupTriggerObj = new JSONObject();
            ifThenSetupTriggerObj.put("ifThenSetupTrigger", ifThenSetupTrigger);
            return ifThenSetupTriggerObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return " {\"ifThenSetupTrigger\" : " + this.objectString + "}";
    }

    private void setModeSync(TriggerMode mode) {
        // Only active and inactive change isActive. For scheduled and unknown it keeps its
        // previous value, which is false on a new object.
        if (mode.equals(TriggerMode.active)) {
            this.isActive = true;
        } else if (mode.equals(TriggerMode.inactive)) {
            this.isActive = false;
        }
    }

    private StaticDeviceStateCondition getConditionBlockForJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        // A new condition object is always created, even when "rootConditionBlock" is absent; in
        // that case null is passed in. As a result, a JSON-built trigger always has a non-null
        // conditionBlock and always writes that block in toJSON.
        return new StaticDeviceStateCondition(object.optJSONObject("rootConditionBlock"));
    }

    private List<SchedulingIntervals> setIntervalsFromObject(JSONObject object) {
        JSONArray scheduleIntervalArray = object.optJSONArray("schedulingIntervals");
        // An absent array gives a null list rather than an empty one. toJSON skips both cases the
        // same way.
        if (scheduleIntervalArray == null) {
            return null;
        }
        List<SchedulingIntervals> intervals = new ArrayList<SchedulingIntervals>();
        for (int i = 0; i < scheduleIntervalArray.length(); i++) {
            // An element that is not an object arrives as null and yields a SchedulingIntervals
            // with every field null.
            intervals.add(new SchedulingIntervals(scheduleIntervalArray.optJSONObject(i)));
        }
        return intervals;
    }

    private List<Effects> setEffectsFromObject(JSONObject object) {
        JSONArray effectArray = object.optJSONArray("effects");
        if (effectArray == null) {
            return null;
        }
        List<Effects> effects = new ArrayList<Effects>();
        for (int i = 0; i < effectArray.length(); i++) {
            effects.add(new Effects(effectArray.optJSONObject(i)));
        }
        return effects;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLabel() {
        return label;
    }

    public TriggerMode getMode() {
        return mode;
    }

    public List<SchedulingIntervals> getIntervals() {
        return intervals;
    }

    public Boolean getAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public StaticDeviceStateCondition getConditionBlock() {
        return conditionBlock;
    }

    public List<Effects> getEffects() {
        return effects;
    }

    public String getOid() {
        return oid;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUsingTriggerModeFlag(boolean flag) {
        this.usingTriggerModeFlag = flag;
    }

    public void setMode(TriggerMode mode) {
        this.mode = mode;
    }

    public void setIntervals(List<SchedulingIntervals> intervals) {
        this.intervals = intervals;
    }

    public void setAllowExecuteOnEnabled(Boolean allowExecuteOnEnabled) {
        this.allowExecuteOnEnabled = allowExecuteOnEnabled;
    }

    public void setConditionBlock(StaticDeviceStateCondition conditionBlock) {
        this.conditionBlock = conditionBlock;
    }

    public void setEffects(List<Effects> effects) {
        this.effects = effects;
    }

    public void addEffects(Effects effect) {
        // Creates the list lazily, so effects can be added to a trigger whose list was null,
        // whether absent from the JSON or set to null.
        if(this.effects == null) {
            this.effects = new ArrayList<Effects>();
        }
        this.effects.add(effect);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMetaData() {
        return this.metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toJSON() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ \n \"ifThenSetupTrigger\" : { ");
        if (!TextUtils.isEmpty(label)) {
            // JSONObject.quote adds the quotes and escapes the label text.
            builder.append(" \"label\" : " + JSONObject.quote(label) + ",");
        }
        // The mode is always written. A trigger whose mode was never set, or was set to null,
        // throws a NullPointerException here.
        builder.append(JSONUtils.formatParam("mode", Integer.valueOf(mode.toInt()), true));

        if (metaData != null) {
            builder.append(String.format(" \"metadata\" : %s ,\n", JSONObject.quote(metaData)));
        }
        if (conditionBlock != null) {
            builder.append(" \"rootConditionBlock\" : " + conditionBlock.toJSON());
            builder.append(", \n");
        }
        if (effects != null && effects.size() > 0) {
            builder.append(" \"effects\" : ");
            builder.append(SendableHelper.formatSendables(effects));
            builder.append(", \n");
        }
        if (intervals != null && intervals.size() > 0) {
            builder.append(" \"schedulingIntervals\" : ");
            builder.append(SendableHelper.formatSendables(intervals));
            builder.append(", \n");
        }

        // The oid and id entries are omitted when null or empty, which is the case for triggers
        // built by the first constructor.
        if (TextUtils.isEmpty(oid) == false) {
            builder.append(JSONUtils.formatParam("oid", oid, true));
        }
        if (TextUtils.isEmpty(triggerId) == false) {
            builder.append(JSONUtils.formatParam("id", triggerId, true));
        }
        builder.append(JSONUtils.formatParam("usingTriggerModeFlag", usingTriggerModeFlag, true));
        builder.append(JSONUtils.formatParam("allowExecuteOnEnabled", allowExecuteOnEnabled.booleanValue(), true));
        // This call passes false where every earlier formatParam call passes true; it is the last
        // entry before the closing braces.
        builder.append(JSONUtils.formatParam("type", "ifThenSetupTrigger", false));

        builder.append(" } \n } \n");
        return builder.toString();
    }
}
