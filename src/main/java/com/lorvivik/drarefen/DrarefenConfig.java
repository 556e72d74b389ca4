/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.lorvivik.drarefen;

public class DrarefenConfig {}
