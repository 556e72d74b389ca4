/*
 * Holds a site's service contacts: a first contact and an authority that start non-null, and an
 * optional second contact that starts null. getOrEmptyContact2 returns a fresh empty contact when
 * the second is absent, without storing it in the field.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

public class MyfoxServiceContacts {

	private MyfoxServiceContact contact1 = new MyfoxServiceContact();
	private MyfoxServiceContact contact2 = null;
	private MyfoxServiceAuthority authority = new MyfoxServiceAuthority();

	public MyfoxServiceAuthority getAuthority() {
		return authority;
	}

	public MyfoxServiceContact getContact1() {
		return contact1;
	}

	@Nullable
	public MyfoxServiceContact getContact2() {
		return contact2;
	}

	public MyfoxServiceContact getOrEmptyContact2() {
		return contact2 == null ? new MyfoxServiceContact() : contact2;
	}
}
