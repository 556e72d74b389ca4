/*
 * Declares an empty public helper class with no members.
 */
package com.lorvivik.tahoma.widgets;

public class TahomaWidgetsHelper {
}
