/*
 * Request body for creating an account. The email is sent as user_name and the password as
 * plain_password, along with country, locale and the pro flag.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamCreateAccount {
    String user_name;
    String plain_password;
    public String country;
    String locale;
    Boolean pro;

    public ApiParamCreateAccount(String email, String password, String country, Boolean pro, String locale) {
        this.user_name = email;
        this.plain_password = password;
        this.country = country;
        this.locale = locale;
        this.pro = pro;
    }
}
