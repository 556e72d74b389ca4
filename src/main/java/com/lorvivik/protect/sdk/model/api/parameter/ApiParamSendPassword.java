/*
 * Request body carrying the email address under the key email.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamSendPassword {
    String email;

    public ApiParamSendPassword(String email) {
        this.email = email;
    }
}
