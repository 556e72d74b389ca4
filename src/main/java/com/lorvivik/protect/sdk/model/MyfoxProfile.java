/*
 * Represents one role a user holds, as a role type string and an enabled flag, and turns role
 * types into localized labels from the app context's string resources. Instances come from create
 * or copy, and equality compares both type and enabled.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.lorvivik.protect.sdk.R;
import com.lorvivik.protect.sdk.SdkConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MyfoxProfile {
	public static final String ADMIN = "admin";
	public static final String OWNER = "owner";
	public static final String GUEST = "guest";
	public static final String KID = "kid";
    public static final String NEIGHBOR = "neighbor";
    public static final String FAMILY = "family";
    public static final String INSTALLER_WRITE = "installer_write";

    @Retention(RetentionPolicy.SOURCE)
	@StringDef( {ADMIN, OWNER, GUEST, KID, NEIGHBOR, FAMILY, INSTALLER_WRITE})
	public @interface ProfileType {}

	private @ProfileType String type = "";
	private boolean enabled = false;

	/**
	 * The type is not checked against the listed roles; the annotation only guides lint.
	 */
	public static MyfoxProfile create(@ProfileType String type, boolean enabled) {
		MyfoxProfile myfoxProfile = new MyfoxProfile();
		myfoxProfile.type = type;
		myfoxProfile.enabled = enabled;
		return myfoxProfile;
	}

	/**
	 * Used by the profile list's copy; the new object shares the type string but has its own
	 * enabled flag, so setEnabled on it leaves the original unchanged.
	 */
	MyfoxProfile copy() {
		MyfoxProfile copy = new MyfoxProfile();
		copy.type = this.type;
		copy.enabled = this.enabled;
		return copy;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof MyfoxProfile) {
			MyfoxProfile other = (MyfoxProfile) obj;
            // Both fields must match, so an enabled and a disabled admin profile are not equal.
            return this.enabled == other.enabled && this.type.equals(other.type);
		} else {
			// For anything that is not a profile, including null, this falls back to identity
			// comparison and returns false.
			return super.equals(obj);
		}
	}

	public String getLabel() {
		return getLabel(getType());
	}

	/**
	 * ADMIN and OWNER share one label, while INSTALLER_WRITE and any unlisted type return an empty
	 * string; a null type throws NullPointerException from the string switch.
	 */
	public static String getLabel(@MyfoxProfile.ProfileType String type) {
	    switch (type) {
            case KID:
                return SdkConfig.getAppContext().getString(R.string.role_kid);
            case GUEST:
                return SdkConfig.getAppContext().getString(R.string.role_invite);
            case ADMIN:
            case OWNER:
                return SdkConfig.getAppContext().getString(R.string.role_owner);
            case NEIGHBOR:
                return SdkConfig.getAppContext().getString(R.string.role_neighbor);
            case FAMILY:
                return SdkConfig.getAppContext().getString(R.string.role_family);
            default:
                return "";
        }
    }

	public @ProfileType String getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
