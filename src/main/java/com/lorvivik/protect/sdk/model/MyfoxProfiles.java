/*
 * Wraps a user's list of role profiles and answers role questions by scanning it in order. Some
 * checks only need a profile of the given type to be present (has), others also need it enabled
 * (isEnabled). isGuest and isKid require an enabled profile, whereas isGuestKid, isAdmin,
 * isCommunity, isInstaller and isNeighbor do not.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MyfoxProfiles {

	private final List<MyfoxProfile> list;

	/**
	 * Keeps the given list itself, so later changes to that list show through here.
	 */
	MyfoxProfiles(List<MyfoxProfile> list) {
		this.list = list;
	}

	/**
	 * Builds a new list of per-profile copies, so editing the result or its profiles leaves this
	 * object unchanged.
	 */
	public List<MyfoxProfile> copy() {
		ArrayList<MyfoxProfile> l = new ArrayList<>();
		for (MyfoxProfile profile : list) {
			l.add(profile.copy());
		}
		return l;
	}

	@Nullable
	public MyfoxProfile getFirstCommunityProfile() {
		for (MyfoxProfile profile : list) {
			// Returns the first family or neighbor profile in list order, whether enabled or not;
			// other types are skipped.
			switch (profile.getType()) {
				case MyfoxProfile.FAMILY:
				case MyfoxProfile.NEIGHBOR:
					return profile;
			}
		}
		return null;
	}

	@Nullable
	public MyfoxProfile getFirstProfile() {
		for (MyfoxProfile profile : list) {
			String type = profile.getType();
			// Only admin, owner, guest and kid count, so community and installer profiles are
			// skipped and a list without them gives null.
			switch (type) {
				case MyfoxProfile.ADMIN:
				case MyfoxProfile.OWNER:
				case MyfoxProfile.GUEST:
				case MyfoxProfile.KID:
					return profile;
			}
		}
		return null;
	}

	public boolean has(@MyfoxProfile.ProfileType String type) {
		for (MyfoxProfile profile : list) {
			// The profile's type is the receiver, so a null type inside the list would throw,
			// while a null argument just fails to match.
			if (profile.getType().equals(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if someone has installer_write rights
	 * @return true if has installer edit rights
	 */
	public boolean hasInstallerWriteRights() {
		return isEnabled(MyfoxProfile.INSTALLER_WRITE);
	}

	public boolean isAdmin() {
		return has(MyfoxProfile.ADMIN) || has(MyfoxProfile.OWNER);
	}

	public boolean isCommunity() {
		return has(MyfoxProfile.FAMILY) || has(MyfoxProfile.NEIGHBOR);
	}

	public boolean isEnabled(@MyfoxProfile.ProfileType String type) {
		for (MyfoxProfile profile : list) {
			if (profile.getType().equals(type) && profile.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	public boolean isGuest() {
		return isEnabled(MyfoxProfile.GUEST);
	}

	public boolean isGuestKid() {
		return has(MyfoxProfile.KID) || has(MyfoxProfile.GUEST);
	}

	public boolean isInstaller() {
		return has(MyfoxProfile.INSTALLER_WRITE);
	}

	public boolean isKid() {
		return isEnabled(MyfoxProfile.KID);
	}

	public boolean isNeighbor() {
		return has(MyfoxProfile.NEIGHBOR);
	}

}
