/*
 * Holds a trigger that schedules a list of device commands for a given minute, day, month and
 * year, along with optional state restrictions. It is built either from values passed to the
 * constructor or from a server JSON object. toJSON writes it back by hand as a string wrapped in a
 * "delayedCommandsSchedulingTrigger" object. Each command's parameters are parsed into Command
 * objects whose parameter type decides, through parseCustom and getParsedParameter, whether a
 * value is written quoted or bare. The mode is held twice: mode as an enum and modeMetaData as the
 * integer that toJSON actually writes. setMode and the JSON constructor keep the two in step.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONEncoder;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DelayedCommandsSchedulingTrigger implements Sendable{
    private long creationTime = 0;
    private long lastUpdateTime = 0;
    /**
     * Integer written as "mode" by toJSON; it stays -1 unless setMode is called or the JSON
     * constructor reads it.
     */
    private int modeMetaData = -1;

    private Boolean allowExecuteOnEnabled = true;
    private String commandLabel = null;
    private String oid = null;
    private String deviceUrl = null;
    private String id;
    private SetupTrigger.TriggerMode mode;
    private boolean usingTriggerModeFlag = true;
    /**
     * The four schedule fields start at -1 and are written unconditionally by toJSON, so an unset
     * field goes out as -1.
     */
    private int commandMinutes = -1;

    public int getCommandMinutes() {
		return commandMinutes;
	}
	public void setCommandMinutes(int commandMinutes) {
		this.commandMinutes = commandMinutes;
	}
	public int getCommandDay() {
		return commandDay;
	}
	public void setCommandDay(int commandDay) {
		this.commandDay = commandDay;
	}
	public int getCommandMonth() {
		return commandMonth;
	}
	public void setCommandMonth(int commandMonth) {
		this.commandMonth = commandMonth;
	}
	public int getCommandYear() {
		return commandYear;
	}
	public void setCommandYear(int commandYear) {
		this.commandYear = commandYear;
	}
	private int commandDay = -1;
    private int commandMonth = -1;
    private int commandYear = -1;
    private List<StateRestriction> stateRestrictions = new ArrayList<>();
    private List<Command> commandCalls = new ArrayList<>();



    /**
     * Leaves mode null and modeMetaData at -1 until setMode is called; both lists start empty
     * rather than null.
     */
    public DelayedCommandsSchedulingTrigger(String deviceUrl, String id, int commandMinutes, int commandDay, int commandMonth, int commandYear){
        this.deviceUrl = deviceUrl;
        this.id = id;
        this.commandMinutes = commandMinutes;
        this.commandDay = commandDay;
        this.commandMonth = commandMonth;
        this.commandYear = commandYear;

    }

    public DelayedCommandsSchedulingTrigger(JSONObject json){
        // A null object keeps every field default, including null mode and empty lists.
        if (json == null) return;

        // The opt getters return 0, false or an empty string for missing keys, so a partial object
        // replaces the -1 and true defaults with those values. A missing oid or commandLabel is
        // empty and is then skipped by toJSON.
        creationTime = json.optLong("creationTime");
        lastUpdateTime = json.optLong("lastUpdateTime");
        deviceUrl = json.optString("deviceURL");
        id = json.optString("id");
        oid = json.optString("oid");
        commandLabel = json.optString("commandLabel");
        commandMinutes = json.optInt("commandMinutes");
        commandDay = json.optInt("commandDay");
        commandMonth = json.optInt("commandMonth");
        commandYear = json.optInt("commandYear");

        allowExecuteOnEnabled = json.optBoolean("allowExecuteOnEnabled");
        mode = SetupTrigger.TriggerMode.fromInt(json.optInt("mode"));
        modeMetaData = json.optInt("mode");
        usingTriggerModeFlag = json.optBoolean("usingTriggerModeFlag");
        // Both helpers return null when their array key is absent, so the two lists can be null
        // after this constructor.
        stateRestrictions = getStateRestricions(json);
        commandCalls = getCommandCalls(json);

    }

    /**
     * Returns null when "commandCalls" is absent and skips entries that are not objects. Every
     * parameter value is stored as a string; only its type records whether it was numeric.
     */
    private List<Command> getCommandCalls(JSONObject json) {
        if (json == null) return null;

        JSONArray jArrayCustom = json.optJSONArray("commandCalls");
        if (jArrayCustom == null) return null;

        List<Command> commandTemp = new ArrayList<>();

        for (int i = 0; i < jArrayCustom.length(); i ++){
            JSONObject jObject = jArrayCustom.optJSONObject(i);
            if (jObject == null) continue;

           Command custom = new Command();
            custom.setCommandName(jObject.optString("commandFunctionName"));


            JSONArray jSelectedOption = jObject.optJSONArray("commandParameters");

            if (jSelectedOption != null) {
                for (int j = 0; j < jSelectedOption.length(); j++) {
                    // a parameter that parses as an int is sent unquoted
                    boolean intValue = jSelectedOption.optInt(j, -2147483647) != -2147483647;
                    // For example, parameters [5, "on"] become ("5", INTEGER) and ("on", STRING),
                    // because optInt on "on" falls back to the marker value.
                    custom.addParameter(new CommandParameter(jSelectedOption.optString(j),intValue ? CommandParameter.Type.INTEGER : CommandParameter.Type.STRING));
                }
            }


            commandTemp.add(custom);
        }

        return commandTemp;
    }

    /**
     * Returns null, not an empty list, when "stateRestrictions" is missing. Each object entry is
     * parsed by StateRestriction's own JSON constructor, and non-object entries are dropped.
     */
    private List<StateRestriction> getStateRestricions(JSONObject json) {
        if (json == null) return null;
        List<StateRestriction> temp = new ArrayList<>();
        JSONArray jArrayRestriction = json.optJSONArray("stateRestrictions");
        if (jArrayRestriction == null) return null;

        for (int i = 0; i < jArrayRestriction.length(); i ++){
            JSONObject jObject = jArrayRestriction.optJSONObject(i);
            if (jObject != null){
                temp.add(new StateRestriction(jObject));
            }
        }

        return temp;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public SetupTrigger.TriggerMode getMode() {
        return mode;
    }

    /**
     * modeMetaData must be updated here because toJSON writes it and never reads mode. A null
     * argument throws NullPointerException at toInt.
     */
    public void setMode(SetupTrigger.TriggerMode mode) {
        this.mode = mode;
        this.modeMetaData = mode.toInt();
    }

    public Boolean getAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public void setAllowExecuteOnEnabled(Boolean allowExecuteOnEnabled) {
        this.allowExecuteOnEnabled = allowExecuteOnEnabled;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommanLabel() {
        return commandLabel;
    }

    public void setCommandLabel(String commandLabel) {
        this.commandLabel = commandLabel;
    }

    public List<StateRestriction> getStateRestrictions() {
        return stateRestrictions;
    }

    public void setUsingTriggerModeFlag(boolean usingTriggerModeFlag){
        this.usingTriggerModeFlag = usingTriggerModeFlag;
    }

    /**
     * Recreates the list first because the JSON constructor can leave it null.
     */
    public void addStateRestrictions(StateRestriction stateRestrictions) {
        if (this.stateRestrictions == null){
            this.stateRestrictions  = new ArrayList<>();
        }
        this.stateRestrictions.add(stateRestrictions);
    }

    public void setStateRestrictions(List<StateRestriction> stateRestrictions) {
        this.stateRestrictions = stateRestrictions;
    }

    public List<Command> getCommandCalls() {
        return commandCalls;
    }

    public void setCommandCalls(List<Command> commandCall) {
        this.commandCalls = commandCall;
    }

    @Override
    public String toJSON() {
        StringBuffer sb = new StringBuffer();
        sb.append("{ \"delayedCommandsSchedulingTrigger\" : { \n");

        // Written from modeMetaData, so a trigger built with the value constructor and no setMode
        // call sends -1.
        sb.append(" \"mode\" : " + modeMetaData + ", \n");
        sb.append(" \"type\" : \"delayedCommandsSchedulingTrigger\", \n");

        // serverSide is always written as false.
        sb.append(JSONUtils.formatParam("serverSide",false,true));


        sb.append(String.format(" \"deviceURL\" : \"%s\" ,\n", deviceUrl));
        sb.append(String.format(" \"id\" : \"%s\" ,\n", id));

        if (!TextUtils.isEmpty(oid)){
            sb.append(String.format(" \"oid\" : \"%s\" ,\n", oid));
        }

        // The key is left out when the list is null. An empty list still writes an empty array.
        if (commandCalls != null){
            //start CommandCalls
            sb.append(" \"commandCalls\" : [ \n");

            for (int i = 0 ; i < commandCalls.size(); i ++){
                sb.append("{ \n");

                // parseCustom supplies only the fields, and the braces around each command are
                // added here.
                sb.append(JSONEncoder.encodeJSON(parseCustom(commandCalls.get(i))));

                // A comma follows every command except the last, so three commands give "}," twice
                // and then "}".
                if (i != commandCalls.size() -1){
                    sb.append("}, \n");
                }else {
                    sb.append("} \n");
                }
            }

            sb.append("] , \n");
             //end commandCalls
        }

        sb.append(JSONUtils.formatParam("usingTriggerModeFlag",usingTriggerModeFlag,true));



        if (!TextUtils.isEmpty(commandLabel)){
            sb.append(String.format(" \"commandLabel\" : \"%s\" ,\n", commandLabel));
        }

        // Left out both when the list is null and when it is empty.
        if (stateRestrictions != null && stateRestrictions.size() != 0){
            sb.append(" \"stateRestrictions\" : ");
            sb.append(JSONEncoder.encodeJSON(SendableHelper.formatSendables(this.stateRestrictions)));
            sb.append(", \n");
        }

        sb.append(" \"commandMinutes\" : " + commandMinutes + ", \n");
        sb.append(" \"commandDay\" : " + commandDay + ", \n");
        sb.append(" \"commandMonth\" : " + commandMonth + ", \n");
        // commandYear is the last field and has no trailing comma, so a field appended after it
        // needs one added.
        sb.append(" \"commandYear\" : " + commandYear + " \n");


        sb.append(" } \n } " );

        return sb.toString();
    }


    /**
     * Returns the inner fields of one command object without braces; a null command yields null.
     */
    private String parseCustom(Command custom){
        if (custom == null) return null;

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("\"commandFunctionName\" : \"%s\" ,\n", custom.getCommandName()));

        //add parameters
        sb.append(" \"commandParameters\" : [");

        // With null parameters the output is an empty "commandParameters" array.
        if (custom.getParameters() != null){
            sb.append(JSONEncoder.encodeJSON(getParsedParameter(custom)));
        }


        //add parameters : end
        sb.append("] \n");

        return sb.toString();
    }

    /**
     * Joins parameter values with commas. STRING values are quoted and all other types are written
     * bare, so ("5", INTEGER) and ("on", STRING) give  5 , "on" . A null or empty list gives an
     * empty string.
     */
    private String getParsedParameter(Command custom) {

        List<CommandParameter> options = custom.getParameters();
        String temp = "";

        if (options != null){
            for (int i = 0; i < options.size(); i ++){
                if (options.get(i).getType().equals(CommandParameter.Type.STRING)) {
                    temp += String.format(" \"%s\" ", options.get(i).getValue());
                }else {
                    temp += String.format(" %s ", options.get(i).getValue());
                }

                if (i != options.size() -1 ){
                    temp += ",";
                }
            }
        }

        return temp;
    }
}
