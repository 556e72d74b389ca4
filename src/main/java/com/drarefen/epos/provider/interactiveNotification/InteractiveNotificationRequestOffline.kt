/*
 * Overrides nothing, so all three calls return the interface default of -1.
 */
package com.drarefen.epos.provider.interactiveNotification

object InteractiveNotificationRequestOffline : IInteractiveNotificationRequest
