/*
 * Request body with the new email address under the key email.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamChangeMail {
    String email;

    public ApiParamChangeMail(String email) {
        this.email = email;
    }
}
