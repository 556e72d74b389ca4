/*
 * Holds a user's invitation to a site: who sent it, their display name, and a status limited by
 * lint to the four status strings. Every field starts as an empty string.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LorvivikProtectSiteInvitation {

	@Retention(RetentionPolicy.SOURCE)
	@StringDef( {
			ACCEPTED, DECLINED, REVOKED, PENDING
    } )
	public @interface Status {}

	public static final String ACCEPTED = "accepted";
	public static final String DECLINED = "declined";
	public static final String REVOKED = "revoked";
	public static final String PENDING = "pending";

	private String invited_by = "";
	private @Status String invitation_status = "";
	private String invited_by_displayname = "";

	public @Status String getInvitationStatus() {
		return invitation_status;
	}

	public String getInvitedBy() {
		return invited_by;
	}

	public String getInvitedByUsername() {
		return invited_by_displayname;
	}

    /**
     * @return True unless the invitation to join this site is pending or declined
     */
    public boolean isAccepted() {
        // Only pending and declined are excluded, so revoked, accepted, the empty default and a
        // null status all return true; TextUtils.equals compares a null status without throwing.
        return !TextUtils.equals(this.invitation_status, PENDING)
                && !TextUtils.equals(this.invitation_status, DECLINED);
    }

	public void setInvitationStatus(@Status String status) {
		invitation_status = status;
	}
}
