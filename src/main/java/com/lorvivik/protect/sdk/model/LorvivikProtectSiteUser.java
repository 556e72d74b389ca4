/*
 * Holds one user of a site as read from the model: names, contact details, invitation state,
 * presence and a list of profiles. Most fields start as empty strings and have no setter here, so
 * their getters return "" until something else fills them, while is_present and geofence start
 * null. Derived values are computed on each call. getDisplayName picks and trims a name, and
 * COMPARATOR_NAME_ASC sorts by it. getFullName joins first and last names, and isEnabled and
 * isInvitationAccepted read the profiles list and the invitation status.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LorvivikProtectSiteUser {

    /**
     * Compares trimmed display names with String.compareTo, so the order is case-sensitive: "Zoe"
     * sorts before "adam" because uppercase letters come first.
     */
    public static final Comparator<LorvivikProtectSiteUser> COMPARATOR_NAME_ASC = new Comparator<LorvivikProtectSiteUser>() {
        @Override
        public int compare(LorvivikProtectSiteUser site, LorvivikProtectSiteUser site2) {
            return site.getDisplayName().compareTo(site2.getDisplayName());
        }
    };

    private String user_id = ""; // "xxxx",
    private String firstname = ""; // "xxxx",
    private String lastname = ""; // "xxxx",
    private String username = ""; // "xxxx",
    private String phone = ""; // "0123456789",
    private String locale = ""; // "fr_FR",
    private String email = ""; // "xxxx@xxxx.xxx",
    private String display_name = ""; // "xxxx",
    /**
     * Boxed and starting null, so isPresent can report that no presence value was given, apart
     * from true or false.
     */
    private Boolean is_present = null; // true,

    private List<MyfoxProfile> profiles = new ArrayList<>(); // [ <myfox-profiles> ],
    /**
     * Read by isInvitationAccepted, where the empty default counts as accepted.
     */
    private String invitation_status = ""; // "accepted","declined","pending"

    private String photo_id = "";

    private boolean display_my_presence = false; // true for invited user => can be activated/deactivated by admin
    private LorvivikProtectGeofence geofence = null; // Non null for invited user

    private String access_code = ""; // access code for guest/kids
    private String last_access_at = "";

    // User has individual code
    private Boolean has_individual_code = false;

    @Nullable
    public String getAccessCode() {
        return access_code;
    }

    public String getDisplayName() {
        // If username is empty, a non-empty firstname wins even when display_name is set. Otherwise
        // the order is display_name, then firstname, then email. Example: username "", display_name
        // "Bob", firstname "" gives "Bob".
        String name = username.isEmpty() && !TextUtils.isEmpty(firstname) ? firstname : !TextUtils.isEmpty(display_name) ? display_name : !TextUtils.isEmpty(firstname) ? firstname : email;
        // Trimming happens after the choice, so a display_name of only spaces still wins over
        // firstname and yields "", while "  Bob " gives "Bob".
        return name.trim();
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public LorvivikProtectGeofence getGeofence() {
        return geofence;
    }

    public Boolean getHasIndividualCode() {
        return has_individual_code;
    }

    public String getInvitationStatus() {
        return invitation_status;
    }

    public String getLastAccessAt() {
        return last_access_at;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLocale() {
        return locale;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public String getPhotoId() {
        return photo_id;
    }

    /**
     * Wraps the list in a new MyfoxProfiles on every call.
     */
    public MyfoxProfiles getProfiles() {
        return new MyfoxProfiles(profiles);
    }

    public String getUserId() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public boolean isDisplayMyPresence() {
        return display_my_presence;
    }

    public boolean isEnabled() {
        // True as soon as one profile is enabled; an empty list gives false.
        for (MyfoxProfile p : profiles) {
            if (p.isEnabled())
                return true;
        }
        return false;
    }

    public boolean isInvitationAccepted() {
        // Only the exact strings "pending" and "declined" count as not accepted; "", null,
        // "accepted" or any other value gives true.
        return !TextUtils.equals(invitation_status, "pending") && !TextUtils.equals(invitation_status, "declined");
    }

    @Nullable
    public Boolean isPresent() {
        return is_present;
    }

    public void setDisplayMyPresence(boolean isDisplayMyPresence) {
        this.display_my_presence = isDisplayMyPresence;
    }

    public void setGeofence(LorvivikProtectGeofence geofence) {
        this.geofence = geofence;
    }

    public void setInvitationStatus(String invitationStatus) {
        this.invitation_status = invitationStatus;
    }

    public void setProfiles(List<MyfoxProfile> profiles) {
        // Keeps the caller's list itself, so later changes to that list show up in isEnabled and
        // getProfiles.
        this.profiles = profiles;
    }

    @Override
    public String toString() {
        // Leaves out display_my_presence, geofence and has_individual_code.
        return "LorvivikProtectSiteUser{" +
                "user_id='" + user_id + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", locale='" + locale + '\'' +
                ", email='" + email + '\'' +
                ", display_name='" + display_name + '\'' +
                ", is_present=" + is_present +
                ", profiles=" + profiles +
                ", invitation_status='" + invitation_status + '\'' +
                ", photo_id='" + photo_id + '\'' +
                ", access_code='" + access_code +'\''+
                ", last_access_at='" + last_access_at + '\'' +
                '}';
    }

    /**
     * Adds the space only when both parts are non-empty: "Ann" and "" give "Ann", "" and "Lee"
     * give "Lee", and both empty give ""; nothing is trimmed.
     */
    public String getFullName() {
        String fullName = "";
        if (!TextUtils.isEmpty(firstname)) {
            fullName += firstname;
        }
        if (!TextUtils.isEmpty(lastname)) {
            if (!fullName.isEmpty())
                fullName += " ";
            fullName += lastname;
        }
        return fullName;
    }
}
