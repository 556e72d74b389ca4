/*
 * A partial scenario change. Every field is a boxed value, a String or a List, so it can stay
 * null, which is distinct from false, zero or an empty list. The constructor passes
 * LorvivikProtectSiteScenario.class as the target type.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

import java.util.List;

/**
 * Fields are named after LorvivikProtectSiteScenario, so toMap gives the request body and writeTo
 * copies the same values into the cached scenario.
 */
public class UpdaterSiteScenario extends UpdaterWithJavaReflection<LorvivikProtectSiteScenario> {
    private String scenario_id = null;
    private String time = null;
    private List<String> days = null;
    private String security_level = null;
    private Boolean enabled = null;
    private String action = null;
    /**
     * Integer instead of int, so that a limit of 0 differs from a limit left unset.
     */
    private Integer random_delay_limit = null;

    public UpdaterSiteScenario() {
        super(LorvivikProtectSiteScenario.class);
    }
}
