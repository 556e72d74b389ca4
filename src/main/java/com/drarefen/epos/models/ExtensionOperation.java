package com.drarefen.epos.models;

/**
 * Common type of the operations run for an extension (com.drarefen.epos.extensionOperation):
 * each logs in with the portal credentials it is given and runs its steps.
 */
public abstract class ExtensionOperation {
}
