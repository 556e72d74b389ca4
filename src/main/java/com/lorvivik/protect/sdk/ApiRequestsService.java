/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvivik.protect.sdk;

public class ApiRequestsService {
}
