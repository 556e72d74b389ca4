/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.lorvivik.tahoma.network;

public class HardwareAddress
{
}
