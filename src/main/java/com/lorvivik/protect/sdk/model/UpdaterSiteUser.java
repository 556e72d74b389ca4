package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

import java.util.List;

/**
 * Every field starts as null and most setters return this for chaining.
 */
public class UpdaterSiteUser extends UpdaterWithJavaReflection<LorvivikProtectSiteUser> {
    private String phone_number = null;
    private String display_name = null;
    private List<MyfoxProfile> profiles = null;
    private String photo_id = null;
    private String invitation_status = null;
    private LorvivikProtectGeofence geofence = null;
    private Boolean display_my_presence = null;
    private String firstname = null;
    private String lastname = null;
    private String access_code = null;
    private Boolean has_individual_code = null;

    public UpdaterSiteUser() {
        super(LorvivikProtectSiteUser.class);
    }

    @Nullable
    public LorvivikProtectGeofence getGeofence() {
        return geofence;
    }

    @Nullable
    public String getInvitationStatus() {
        return this.invitation_status;
    }

    @Nullable
    public List<MyfoxProfile> getProfiles() {
        return this.profiles;
    }

    /**
     * Set the access code for current site user.
     *
     * @param access_code new access code or NULL to delete
     */
    public UpdaterSiteUser setAccessCode(@Nullable String access_code) {
        this.access_code = access_code;
        return this;
    }

    /**
     * Value of user display_my_presence
     *
     * @param isAtHome TRUE if main user wants to display their geofence status in the event list
     *                 or FALSE if they don’t want to display geofence information.
     */
    public UpdaterSiteUser setDisplayMyPresence(Boolean isAtHome) {
        this.display_my_presence = isAtHome;
        return this;
    }

    /**
     * Name of the site user.
     */
    public UpdaterSiteUser setDisplayName(String displayName) {
        this.display_name = displayName;
        return this;
    }

    /**
     * First name of the site user
     */
    public UpdaterSiteUser setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot be used in a chain.
     */
    public void setGeofence(LorvivikProtectGeofence geofence) {
        this.geofence = geofence;
    }

    public UpdaterSiteUser setInvitationStatus(String invitationStatus) {
        this.invitation_status = invitationStatus;
        return this;
    }

    /**
     * Last name of the site user
     */
    public UpdaterSiteUser setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    /**
     * Identifier of the site user's profile picture.
     */
    public UpdaterSiteUser setPhotoId(String photo_id) {
        this.photo_id = photo_id;
        return this;
    }

    /**
     * Enables or disables every profile of the user in the Site
     */
    public UpdaterSiteUser setProfilesEnabled(boolean enable) {
        // Does nothing until profiles are set, so call setProfilesFrom first.
        if (profiles != null) {
            for (MyfoxProfile profile : profiles) {
                profile.setEnabled(enable);
            }
        }
        return this;
    }

    /**
     * Takes the profiles from the given site user; siteUser and its profiles must be non-null.
     */
    public UpdaterSiteUser setProfilesFrom(LorvivikProtectSiteUser siteUser) {
        this.profiles = siteUser.getProfiles().copy();
        return this;
    }

    /**
     * Stores the caller's list itself, so a later setProfilesEnabled also changes the caller's
     * profile objects.
     */
    public UpdaterSiteUser setProfilesFrom(List<MyfoxProfile> profiles) {
        this.profiles = profiles;
        return this;
    }
}
