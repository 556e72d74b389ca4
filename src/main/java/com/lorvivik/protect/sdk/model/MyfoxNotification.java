package com.lorvivik.protect.sdk.model;

import android.util.Pair;

import java.util.Map;

/**
 * Data for a received notification
 */
public class MyfoxNotification {

    /**
     * Category values as they arrive in the message. Names do not always match the values:
     * geofencing arrives as activate, and missed visits as missed_call.
     */
    public static final String CATEGORY_GEOFENCING = "activate";
    public static final String CATEGORY_INCOMING_CALL = "incoming_call";
    public static final String CATEGORY_MISSED_VISIT = "missed_call";
    public static final String CATEGORY_MOTION_DETECTION = "detection_video";
    public static final String CATEGORY_LORAWAN = "lora_test";
    public static final String CATEGORY_DEVICE_INSTALLED = "device_installed";


    /**
     * Separator between the name and the value of a notification message
     **/
    private static final String NOTIF_SEPARATOR = ": ";

    private String sound = "";

    private String message = "";

    private String category = "";

    private MyfoxNotificationCustom custom = new MyfoxNotificationCustom();


    /**
     * Helper function to create a notification from a Firebase remote message
     *
     * @param data the message data
     * @return a new notification
     */
    public static MyfoxNotification fromFirebase(Map<String, String> data) {
        // Values come straight from the map. A missing key leaves null where the field default was
        // empty, and custom is null when its JSON is absent or unreadable.
        MyfoxNotification notif = new MyfoxNotification();
        notif.sound = data.get("sound");
        notif.message = data.get("message");
        notif.category = data.get("category");
        notif.custom = MyfoxNotificationCustom.fromJson(data.get("custom"));
        return notif;
    }

    /**
     * @return the category id of the notification(incoming_call, missed_call, detection...)
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return the custom notification data
     */
    public MyfoxNotificationCustom getCustom() {
        return custom;
    }

    /**
     * @return the notification message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the notification sound
     */
    public String getSound() {
        return sound;
    }

    /**
     * Splits a message of the form name + Separator + value.
     * @return a pair containing the name and the value of the notification's message.
     */
    public Pair<String, String> splitMessageColon() {

        // split treats the separator as a regex and drops trailing empty pieces. For example,
        // "Door: open" gives (Door, open), "a: b: c" gives (a, b), and "Name: " gives ("", "Name:
        // ").
        if (getMessage() == null)
            return new Pair<>("", "");

        String[] splitData = getMessage().split(NOTIF_SEPARATOR);

        if (splitData.length < 2)
            return new Pair<>("", getMessage());

        return new Pair<>(splitData[0], splitData[1]); //name, value
    }

    @Override
    public String toString() {
        return "Notif : category= " + category + " message=" + message + " sound=" + sound + " custom=" + custom;
    }

}
