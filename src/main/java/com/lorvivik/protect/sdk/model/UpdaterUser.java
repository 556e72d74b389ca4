/*
 * Stages changes to a user's fields with chainable setters and writes them onto a user object
 * through the reflection-based base class. The two writeTo overloads each pass a concrete class,
 * so reflection runs against LorvivikProtectSiteUser or LorvivikProtectUserBase depending on the
 * argument's static type.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterUser extends UpdaterWithJavaReflection<LorvivikProtectUserBase> {
    /**
     * Every field starts as null. The snake_case names, such as photo_id and control_pwd, differ
     * from the camelCase setter names.
     */
    private String firstname = null;
    private String lastname = null;
    private String username = null;
    private String phone = null;
    private String photo_id = null;
    private String locale = null;
    private String control_pwd = null;
    /**
     * This field alone is camelCase, unlike the snake_case fields above.
     */
    private String alexaSelectedSiteId = null;

    public UpdaterUser() {
        super(LorvivikProtectUserBase.class);
    }

    public void writeTo(LorvivikProtectSiteUser auth) {
        // The class is passed explicitly so reflection runs against LorvivikProtectSiteUser.
        writeToWithReflection(auth, LorvivikProtectSiteUser.class);
    }

    /**
     * Overrides the base writeTo and fixes the reflection target to LorvivikProtectUserBase.class.
     */
    @Override
    public void writeTo(LorvivikProtectUserBase user) {
        writeToWithReflection(user, LorvivikProtectUserBase.class);
    }

    public UpdaterUser setAlexaSelectedSiteId(String alexaSelectedSiteId) {
        this.alexaSelectedSiteId = alexaSelectedSiteId;
        return this;
    }

    public UpdaterUser setControlPwd(String controlPwd) {
        this.control_pwd = controlPwd;
        return this;
    }

    public UpdaterUser setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public UpdaterUser setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public UpdaterUser setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public UpdaterUser setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UpdaterUser setPhotoId(String photo_id) {
        this.photo_id = photo_id;
        return this;
    }

    public UpdaterUser setUsername(String username) {
        this.username = username;
        return this;
    }
}
