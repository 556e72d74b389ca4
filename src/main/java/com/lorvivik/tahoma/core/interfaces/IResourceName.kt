package com.lorvivik.tahoma.core.interfaces

/**
 * Marks the classes whose images and texts are looked up by resource name.
 */
interface IResourceName
