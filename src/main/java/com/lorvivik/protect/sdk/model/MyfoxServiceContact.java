/*
 * A contact with a first name, a last name and a phone, all empty by default.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxServiceContact {
	private String firstname = "";
	private String lastname = "";
	private String phone = "";
}
