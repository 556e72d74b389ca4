// Stand-in for com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions (the
// marketing-cloud SDK, not rebuilt): the small icon of the SDK's push notifications.
package com.salesforce.marketingcloud.notifications;

public final class NotificationCustomizationOptions {
    public final int smallIconResId;

    private NotificationCustomizationOptions(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public static NotificationCustomizationOptions create(int smallIconResId) {
        return new NotificationCustomizationOptions(smallIconResId);
    }
}
