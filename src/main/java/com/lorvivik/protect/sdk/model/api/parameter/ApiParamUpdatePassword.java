/*
 * Password change request sending the current password as old_password and the replacement as
 * new_password.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamUpdatePassword {
    String old_password;
    String new_password;

    public ApiParamUpdatePassword(String oldPassword, String newPassword) {
        this.old_password = oldPassword;
        this.new_password = newPassword;
    }
}
