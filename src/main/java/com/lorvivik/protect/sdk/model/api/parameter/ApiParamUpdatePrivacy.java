/*
 * Request body that sets the privacy state to one of two string values.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApiParamUpdatePrivacy {

    public static final String PRIVACY_ON = "active";
    public static final String PRIVACY_OFF = "inactive";

    String state;

    /**
     * SOURCE retention lets lint check that callers pass PRIVACY_ON or PRIVACY_OFF. Nothing
     * enforces this at runtime, so any string is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PRIVACY_ON, PRIVACY_OFF})
    public @interface PrivacyState{}

    public ApiParamUpdatePrivacy(@PrivacyState String state) {
        this.state = state;
    }
}
