/*
 * A partial update for MyfoxServiceAxa. Its two fields share the target's names and stay null
 * unless filled.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterServiceAxa extends UpdaterWithJavaReflection<MyfoxServiceAxa> {
    private String emergency_phone = null;
    private String client_number = null;

    public UpdaterServiceAxa() {
        super(MyfoxServiceAxa.class);
    }
}
