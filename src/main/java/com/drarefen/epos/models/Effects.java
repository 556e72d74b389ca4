package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Represents the effect of a trigger
 * <p>
 * According the given type, three methods can be called to fill the Effect
 * object: {@link #setActionGroupEffect(JSONObject)},
 * {@link #setDefaultTriggerEffect(JSONObject)} and
 * {@link #setCustomTriggerEffect(JSONObject)}
 */
public class Effects implements Sendable {

    /**
     * Class Tag
     */
    public static final String TAG = "Effects";
    private String id;
    private EffectType effectType = EffectType.unknown;;

    // ActionGroup
    private ActionGroup localActionGroup;
    private String actionGroupOid;

    // Others
    private List<NotificationType> notificationType;
    private List<String> pushRegistrations;
    private List<String> phoneNumbers;
    private List<String> emailIds;
    private String notificationText;
    private String notificationTitle;

    /**
     * Class's Constructor
     * @param type Effect type
     */
    public Effects(EffectType type) {
        setType(type);
    }

    /**
     * Class' constructor with actionGroup
     * @param type EffectType
     * @param actionGroup local action group
     */
    public Effects(EffectType type, ActionGroup actionGroup) {
        super();
        effectType = type;
        localActionGroup = actionGroup;
    }

    /**
     * Class' constructor with a server side action group oid
     *
     * @param type EffectType : action group effect at creation
     * @param actionGroupOid actionGroupOid : oid for server side actionGroup
     */
    public Effects(EffectType type, String actionGroupOid) {
        super();
        effectType = type;
        this.actionGroupOid = actionGroupOid;
    }

    /**
     * Builds the effect from an API object. A null object leaves the type unknown and every field
     * null. A JSONException from a missing nested key ends parsing early, so the fields read
     * before it stay set.
     */
    public Effects(JSONObject object) {
        super();
        if (object == null) {
            return;
        }

        // get the type of action
        effectType = getType(object);

        try {
            JSONObject effects = null;
            // The type comes from getType(), which picks the first nested key present in this
            // order: actionGroupEffect, defaultTriggerAlertEffect, customTriggerAlertEffect,
            // cancelEffect.
            switch (effectType) {
                case ActionGroupEffect:
                    effects = object.getJSONObject("actionGroupEffect");
                    setActionGroupEffect(effects);
                    break;
                case DefaultTriggerEffect:
                    effects = object.getJSONObject("defaultTriggerAlertEffect");
                    setDefaultTriggerEffect(effects);
                    break;
                case CustomTriggerEffect:
                    effects = object.getJSONObject("customTriggerAlertEffect");
                    setCustomTriggerEffect(effects);
                    break;
                case CancelTriggerEffect:
                    effects = object.getJSONObject("cancelEffect");
                    break;
            }

            // The id is read from the nested effect object, not the outer one. A missing id gives
            // an empty string.
            if (effects != null) {
                id = effects.optString("id");
            }
        } catch (JSONException e) {

        }

    }

    /**
     * Parse object from JSON
     *
     * @param object {@link JSONObject} from API
     */
    private void setActionGroupEffect(JSONObject object) {

        // The local action group is optional. When the key is absent or not an object, the field
        // keeps its previous value.
        JSONObject jsonLocalActionGroup = object.optJSONObject("localActionGroup");
        if (jsonLocalActionGroup != null) {
            JSONActionGroupParser actionGroupParser = new JSONActionGroupParser();
            this.localActionGroup = actionGroupParser.parseFromJSONObject(jsonLocalActionGroup);
        }
        try {
            // getString throws when the key is absent, so the exception is caught and
            // actionGroupOid stays null.
            actionGroupOid = object.getString("actionGroupOID");
        } catch (JSONException e) {

        }
    }

    /**
     * Parse object from JSON
     *
     * @param object {@link JSONObject} from API
     */
    private void setCustomTriggerEffect(JSONObject object) {
        // Custom effects share the default recipient parsing and add text and title. Absent text
        // or title gives empty strings, which toJSON later skips.
        setDefaultTriggerEffect(object);
        notificationText = object.optString("notificationText");
        notificationTitle = object.optString("notificationTitle");
    }

    /**
     * Parse object from JSON
     *
     * @param object {@link JSONObject} from API
     */
    private void setDefaultTriggerEffect(JSONObject object) {
        // optString never returns null, so a missing notificationType gives an empty list. In that
        // case no recipient list is created. A type repeated in the string reads its recipients
        // twice, e.g. "SMS,SMS" adds every phone number twice.
        notificationType = getNotificationTypeList(object.optString("notificationType"));
        for (NotificationType type : notificationType) {
            if (type.equals(NotificationType.SMS)) {
                addPhoneNumbersForJson(object);
            } else if (type.equals(NotificationType.EMAIL)) {
                addEmailIdsForJson(object);
            } else if (type.equals(NotificationType.PUSH)) {
                addPushRegistrationIdsForJson(object);
            } else if (type.equals(NotificationType.DASHBOARD)) {
                // TODO: Check what to do
            }
        }
    }

    /**
     * Add an email address to a mailing list
     *
     * @param object {@link JSONObject} from API
     */
    private void addEmailIdsForJson(JSONObject object) {
        // The list is created before the array check. A listed type with no address array leaves
        // an empty list rather than null.
        if (emailIds == null) {
            emailIds = new ArrayList<String>();
        }

        // Entries are appended, so calling this on an already filled effect adds to the existing
        // list.
        JSONArray jsonArray = object.optJSONArray("targetEmailAddresses");

        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            emailIds.add(jsonArray.optString(i));
        }
    }

    /**
     * Add pushNotification Ids
     *
     * @param object {@link JSONObject} from API
     */
    private void addPushRegistrationIdsForJson(JSONObject object) {
        if (pushRegistrations == null) {
            pushRegistrations = new ArrayList<String>();
        }

        JSONArray jsonArray = object.optJSONArray("targetPushSubscriptions");

        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            pushRegistrations.add(jsonArray.optString(i));
        }
    }

    /**
     * Add phone numbers to call
     *
     * @param object {@link JSONObject} from API
     */
    private void addPhoneNumbersForJson(JSONObject object) {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<String>();
        }

        JSONArray jsonArray = object.optJSONArray("targetPhoneNumbers");

        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            phoneNumbers.add(jsonArray.optString(i));
        }
    }

    /**
     * Retrieve a list of notification
     *
     * @param effect String
     * @return List<NotificationType>
     */
    private List<NotificationType> getNotificationTypeList(String effect) {
        // Tokens are matched case-insensitively and are not trimmed. Unknown tokens are dropped
        // and duplicates kept. For example, "SMS,email,FAX" gives [SMS, EMAIL], and "SMS, EMAIL"
        // gives only [SMS] because " EMAIL" does not match.
        List<NotificationType> result = new ArrayList<Effects.NotificationType>();

        if (effect.contains(",")) {
            String[] split = effect.split(",");
            for (int i = 0; i < split.length; i++) {
                if (NotificationType.fromString(split[i]) != NotificationType.unknown)
                    result.add(NotificationType.fromString(split[i]));
            }
        } else
        // only one item without comma
        if (NotificationType.fromString(effect) != NotificationType.unknown) {
            result.add(NotificationType.fromString(effect));
        }
        return result;
    }

    /**
     * Retrieve the effect type
     *
     * @param object {@link JSONObject} from API
     * @return EffectType
     */
    private EffectType getType(JSONObject object) {

        // This order decides the type when several keys are present. A cancel effect is
        // checked last.
        if (object.optJSONObject("actionGroupEffect") != null) {
            return EffectType.ActionGroupEffect;
        }
        if (object.optJSONObject("defaultTriggerAlertEffect") != null) {
            return EffectType.DefaultTriggerEffect;
        }
        if (object.optJSONObject("customTriggerAlertEffect") != null) {
            return EffectType.CustomTriggerEffect;
        }
        if (object.optJSONObject("cancelEffect") != null) {
            return EffectType.CancelTriggerEffect;
        }
        return EffectType.unknown;
    }

    /**
     * @param effectType The effect type
     */
    public void setType(EffectType effectType) {
        this.effectType = effectType;
    }

    /**
     * Set the effect Id
     *
     * @param id String : id for effect
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param actionGroup The actionGroup
     */
    public void setLocalActionGroup(ActionGroup actionGroup) {
        this.localActionGroup = actionGroup;
    }

    /**
     * @param actionGroupOid The oid of the server side actionGroup
     */
    public void setActionGroupOid(String actionGroupOid) {
        this.actionGroupOid = actionGroupOid;
    }

    /**
     * @param notificationType The notificationType
     */
    public void setNotificationType(List<NotificationType> notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * @param pushRegistrations The push Ids
     */
    public void setPushIds(List<String> pushRegistrations) {
        this.pushRegistrations = pushRegistrations;
    }

    /**
     * @param phoneNumbers List of phone numbers
     */
    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * @param emailIds List<String> emails for receipts
     */
    public void setEmailIds(List<String> emailIds) {
        this.emailIds = emailIds;
    }

    /**
     * Add a notification type, replacing an existing equal entry
     *
     * @param type NotificationType
     */
    public void addNotificationType(NotificationType type) {
        if (null == notificationType) {
            notificationType = new ArrayList<Effects.NotificationType>();
        }
        // Removing first moves an existing equal entry to the end instead of adding a second copy.
        // Only the first match is removed.
        notificationType.remove(type);
        notificationType.add(type);
    }

    /**
     * @param notificationTitle The notification title
     */
    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * @param notificationText The notification text
     */
    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    /**
     * @return The effect id
     */
    public String getId() {
        return id;
    }

    /**
     * @return The actionGroup
     */
    public ActionGroup getLocalActionGroup() {
        return localActionGroup;
    }

    /**
     * @return The effect type
     */
    public EffectType getType() {
        return effectType;
    }

    /**
     * @return The actionGroupOid
     */
    public String getActionGroupOid() {
        return actionGroupOid;
    }

    /**
     * @return The notificationType
     */
    public List<NotificationType> getNotificationType() {
        return notificationType;
    }

    /**
     * @return The push notification ids
     */
    public List<String> getPushIds() {
        return pushRegistrations;
    }

    /**
     * @return The phone number
     */
    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * @return The list of Email ids
     */
    public List<String> getEmailIds() {
        return emailIds;
    }

    /**
     * @return The notification text
     */
    public String getNotificationText() {
        return notificationText;
    }

    /**
     * @return The notification title
     */
    public String getNotificationTitle() {
        return notificationTitle;
    }

    /**
     * Build a string containing all notificationTypes
     *
     * @return String : comma separated
     */
    private String getNotificationTypes(List<NotificationType> notificationTypes) {
        // For example, [SMS, EMAIL] gives "SMS,EMAIL" and an empty list gives "". A null list
        // gives null, but toJSON checks for null before calling this.
        if (notificationTypes == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < notificationTypes.size(); i++) {
            result += notificationTypes.get(i).toString();
            // add a comma if not the last
            if ((i + 1) != notificationTypes.size()) {
                result += ",";
            }
        }
        return result;
    }

    @Override
    public String toJSON() {
        // The JSON is built by hand. The outer key is the enum's wire value, e.g. a custom effect
        // produces { "customTriggerAlertEffect" : { ... } }.
        StringBuffer strB = new StringBuffer("{ \n");
        strB.append(String.format(" \"%s\" : {", effectType.toString())); // EffectType
        switch (effectType) {
            case ActionGroupEffect:
                if (actionGroupOid != null) {
                    strB.append(String.format(" \"actionGroupOID\" : \"%s\"", actionGroupOid));
                }
                if (localActionGroup != null) {
                    if (actionGroupOid != null) {
                        strB.append(",");
                    }
                    strB.append(String.format(" \"localActionGroup\" :  %s \n", localActionGroup.toJSON()));
                }
                break;
            case DefaultTriggerEffect:
            case CustomTriggerEffect:
                // Without notification types, no recipients, text or type are written.
                if (notificationType == null) {
                    break;
                }

                // Empty or null recipient lists are left out entirely rather than written as empty
                // arrays.
                if (emailIds != null && emailIds.size() > 0) {
                    strB.append(" \"targetEmailAddresses\" : [  \n");
                    for (int i = 0; i < emailIds.size(); i++) {
                        strB.append(String.format("\"%s\" ", emailIds.get(i)));
                        if ((i + 1) != emailIds.size()) {
                            strB.append(",");
                        }
                    }
                    strB.append(" ], \n");
                }
                if (phoneNumbers != null && phoneNumbers.size() > 0) {
                    strB.append(" \"targetPhoneNumbers\" : [  \n");
                    for (int i = 0; i < phoneNumbers.size(); i++) {
                        strB.append(String.format("\"%s\" ", phoneNumbers.get(i)));
                        if ((i + 1) != phoneNumbers.size()) {
                            strB.append(",");
                        }
                    }
                    strB.append(" ], \n");
                }
                if (pushRegistrations != null && pushRegistrations.size() > 0) {
                    strB.append(" \"targetPushSubscriptions\" : [  \n");
                    for (int i = 0; i < pushRegistrations.size(); i++) {
                        strB.append(String.format("\"%s\" ", pushRegistrations.get(i)));
                        if ((i + 1) != pushRegistrations.size()) {
                            strB.append(",");
                        }
                    }
                    strB.append(" ], \n");
                }

                // only custom trigger effects carry a notification text and title
                if (effectType == EffectType.CustomTriggerEffect) {
                    if (!TextUtils.isEmpty(notificationText)) {
                        // JSONObject.quote adds the surrounding quotes and escapes quotes,
                        // backslashes and control characters in the free text.
                        strB.append(String.format(" \"notificationText\" : %s ,\n", JSONObject.quote(notificationText)));
                    }
                    if (!TextUtils.isEmpty(notificationTitle)) {
                        strB.append(String.format(" \"notificationTitle\" : %s ,\n", JSONObject.quote(notificationTitle)));
                    }
                    // Custom effects are always sent with deferred set to false.
                    strB.append(String.format(" \"deferred\" : %s ,\n", false));
                }
                // notificationType is written last and without a trailing comma. Every entry
                // before it must end with a comma for the object to stay valid.
                strB.append(String.format(" \"notificationType\" : \"%s\" \n", getNotificationTypes(notificationType)));
                break;
            case CancelTriggerEffect:
                // A cancel effect carries only its id.
                strB.append(String.format(" \"id\" : \"%s\"", this.id));
                break;
        }
        return strB.append(" } } \n").toString();
    }

    /**
     * Type of effects
     */
    public enum EffectType {
        /**
         * Each value is the JSON key used both to detect and to write the effect, so changing one
         * breaks both parsing and serialization.
         */
        ActionGroupEffect("actionGroupEffect"), DefaultTriggerEffect("defaultTriggerAlertEffect"), CustomTriggerEffect(
                "customTriggerAlertEffect"), CancelTriggerEffect("cancelEffect"), unknown("");

        private String value = "";

        /**
         * Class' constructor
         *
         * @param value String value
         */
        private EffectType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * @param text EffectType
         * @return EffectType(enum)
         */
        public static EffectType fromString(String text) {
            if (text != null) {
                for (EffectType effectType : EffectType.values()) {
                    // Matching ignores case. A null text gives unknown.
                    if (text.equalsIgnoreCase(effectType.value)) {
                        return effectType;
                    }
                }
            }
            return unknown;
        }
    }

    /**
     * List of NotificationType
     */
    public enum NotificationType {
        /**
         * These values are the exact tokens of the API's comma-separated notificationType field.
         */
        SMS("SMS"), EMAIL("EMAIL"), PUSH("PUSH"), DASHBOARD("DASHBOARD"), unknown("");
        private String value = "";

        /**
         * Class' constructor
         *
         * @param notificationType String : notification type
         */
        private NotificationType(String notificationType) {
            this.value = notificationType;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Returns the NotificationType from a string
         *
         * @param text String
         * @return NotificationType
         */
        public static NotificationType fromString(String text) {
            if (text != null) {
                for (NotificationType notificationType : NotificationType.values()) {
                    // Matching ignores case. An empty token matches unknown, which callers then
                    // discard.
                    if (text.equalsIgnoreCase(notificationType.value)) {
                        return notificationType;
                    }
                }
            }
            return unknown;
        }

    }
}
