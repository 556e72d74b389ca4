package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection

/**
 * The class to call Updater API for site.
 */
class UpdaterSite : UpdaterWithJavaReflection<LorvivikProtectSite>(LorvivikProtectSite::class.java) {

    /**
     * No getter reads these private fields in this class, so they are reachable only through
     * reflection. Their names and types cannot be changed without checking whatever reads them
     * that way.
     */
    private var address1: String? = null
    private var address2: String? = null
    @IgnoreCaseString
    private var city: String? = null
    private var complement: String? = null
    private var country: String? = null
    private var crosstreet: String? = null
    private var diagnosis: MyfoxDiagnosis? = null
    private var display_guest_presence: Boolean? = null
    private var display_kid_presence: Boolean? = null
    private var exit_delay: Int? = null
    private var label: String? = null
    /**
     * Unlike the other fields, latitude and longitude are non-null doubles defaulting to 0.0. An
     * unset coordinate therefore looks exactly like a real 0.0 value.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var mfa_enabled: Boolean? = null
    private var municipality_code: String? = null
    private var name: String? = null
    private var outdoor_shutter_automatic_enabled: Boolean? = null
    private var police_phone_number: String? = null
    private var presence_enabled: Boolean? = null
    @IgnoreCaseString
    private var region: String? = null
    private var shutter_automatic_enabled: Boolean? = null
    private var timezone: String? = null
    private var zip_code: String? = null

    /**
     * Set first address
     *
     * @param address1 address 1
     * @return [UpdaterSite]
     */
    fun setAddress1(address1: String): UpdaterSite {
        this.address1 = address1
        // Every setter returns this same instance so calls can be chained. The calls can be made
        // in any order, and repeated calls to one setter keep only the last value.
        return this@UpdaterSite
    }

    /**
     * Set second address
     *
     * @param address2 address 2
     * @return [UpdaterSite]
     */
    fun setAddress2(address2: String): UpdaterSite {
        this.address2 = address2
        return this@UpdaterSite
    }

    /**
     * Set city from address in site
     *
     * @param city city from address in site
     * @return [UpdaterSite]
     */
    fun setCity(city: String): UpdaterSite {
        this.city = city
        return this@UpdaterSite
    }

    /**
     * Set site address complement
     *
     * @param complement address complement
     * @return [UpdaterSite]
     */
    fun setComplement(complement: String): UpdaterSite {
        this.complement = complement
        return this@UpdaterSite
    }

    /**
     * Set exit delay
     *
     * @param countdown exit delay
     * @return [UpdaterSite]
     */
    fun setCountdown(countdown: Int): UpdaterSite {
        // The setter name differs from the field it fills: countdown is stored as exit_delay.
        exit_delay = countdown
        return this@UpdaterSite
    }

    /**
     * Set country
     *
     * @param country country
     * @return [UpdaterSite]
     */
    fun setCountry(country: String): UpdaterSite {
        this.country = country
        return this@UpdaterSite
    }

    /**
     * Set crossstreet
     *
     * @param crosstreet crosstreet
     * @return [UpdaterSite]
     */
    fun setCrosstreet(crosstreet: String): UpdaterSite {
        this.crosstreet = crosstreet
        return this@UpdaterSite
    }

    /**
     * Set diagnosis
     *
     * @param diagnosis [MyfoxDiagnosis]
     * @return [UpdaterSite]
     */
    fun setDiagnosis(diagnosis: MyfoxDiagnosis): UpdaterSite {
        this.diagnosis = diagnosis
        return this@UpdaterSite
    }

    /**
     * Set display guest presence or no
     *
     * @param display_guest_presence true or false
     * @return [UpdaterSite]
     */
    fun setDisplayGuestPresence(display_guest_presence: Boolean?): UpdaterSite {
        // The Boolean setters take a nullable argument, so passing null clears a previously set
        // flag back to unset. The String setters, except setRegion, take non-null values, so those
        // fields cannot be cleared through this class.
        this.display_guest_presence = display_guest_presence
        return this@UpdaterSite
    }

    /**
     * Set display kid presence or no
     *
     * @param display_kid_presence true or false
     * @return [UpdaterSite]
     */
    fun setDisplayKidPresence(display_kid_presence: Boolean?): UpdaterSite {
        this.display_kid_presence = display_kid_presence
        return this@UpdaterSite
    }

    /**
     * Set label
     *
     * @param label label
     * @return [UpdaterSite]
     */
    fun setLabel(label: String): UpdaterSite {
        this.label = label
        return this@UpdaterSite
    }

    /**
     * Set latitude
     *
     * @param latitude latitude
     * @return [UpdaterSite]
     */
    fun setLatitude(latitude: Double): UpdaterSite {
        this.latitude = latitude
        return this@UpdaterSite
    }

    /**
     * Set longitude
     *
     * @param longitude longitude
     * @return [UpdaterSite]
     */
    fun setLongitude(longitude: Double): UpdaterSite {
        this.longitude = longitude
        return this@UpdaterSite
    }

    /**
     * Set mfa enabled
     *
     * @param mfa_enabled mfa enabled
     * @return [UpdaterSite]
     */
    fun setMfaEnabled(mfa_enabled: Boolean?): UpdaterSite {
        this.mfa_enabled = mfa_enabled
        return this@UpdaterSite
    }

    /**
     * Set municipality_code
     *
     * @param municipalityCode municipality_code
     * @return [UpdaterSite]
     */
    fun setMunicipalityCode(municipalityCode: String): UpdaterSite {
        // The camelCase parameter is stored in the snake_case field municipality_code.
        municipality_code = municipalityCode
        return this@UpdaterSite
    }

    /**
     * Set name
     *
     * @param name name
     * @return [UpdaterSite]
     */
    fun setName(name: String): UpdaterSite {
        this.name = name
        return this@UpdaterSite
    }

    /**
     * Set outdoor shutter automatic enabled
     *
     * @param outdoor_shutter_automatic_enabled outdoor shutter automatic enabled
     * @return [UpdaterSite]
     */
    fun setOutdoorShutterAutomaticEnabled(outdoor_shutter_automatic_enabled: Boolean?): UpdaterSite {
        this.outdoor_shutter_automatic_enabled = outdoor_shutter_automatic_enabled
        return this@UpdaterSite
    }

    /**
     * Set police phone
     *
     * @param police_phone_number police phone
     * @return [UpdaterSite]
     */
    fun setPolicePhoneNumber(police_phone_number: String): UpdaterSite {
        this.police_phone_number = police_phone_number
        return this@UpdaterSite
    }

    /**
     * Set presence enabled for site
     *
     * @param presence_enabled presence enabled for site
     * @return [UpdaterSite]
     */
    fun setPresenceEnabled(presence_enabled: Boolean?): UpdaterSite {
        this.presence_enabled = presence_enabled
        return this@UpdaterSite
    }

    /**
     * Set region
     *
     * @param region region
     * @return [UpdaterSite]
     */
    fun setRegion(region: String?): UpdaterSite {
        // This is the only String setter that accepts null, which resets region to unset.
        this.region = region
        return this@UpdaterSite
    }

    /**
     * Set shutter automatic enabled
     *
     * @param shutter_automatic_enabled shutter automatic enabled
     * @return [UpdaterSite]
     */
    fun setShutterAutomaticEnabled(shutter_automatic_enabled: Boolean?): UpdaterSite {
        this.shutter_automatic_enabled = shutter_automatic_enabled
        return this@UpdaterSite
    }

    /**
     * Set timezone
     *
     * @param timezone timezone
     * @return [UpdaterSite]
     */
    fun setTimezone(timezone: String): UpdaterSite {
        this.timezone = timezone
        return this@UpdaterSite
    }

    /**
     * Set zipcode
     *
     * @param zip_code zipcode
     * @return [UpdaterSite]
     */
    fun setZipCode(zip_code: String): UpdaterSite {
        this.zip_code = zip_code
        return this@UpdaterSite
    }
}
