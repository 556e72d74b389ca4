/*
 * An authority's name and phone, both empty strings unless parsed.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxServiceAuthority {
	private String name = "";
	private String phone = "";
}
