/*
 * Immutable value that holds the per-country settings for address entry: names for the API and for
 * translations, the time zone, the keyboard type and regexes for zip code input, the ISO code and
 * a default zip code and city. Every field is final and set once by the constructor. The
 * constructor takes its arguments in the order the fields are declared, so two String arguments
 * swapped in a call still compile but land in the wrong fields.
 */
package com.drarefen.epos.models;

/**
 * Information about a country used by the setup: its API name, translation key, time zone, the
 * zip code input and the default place.
 */
public class Country {

    private final String apiName;
    private final String keyName;
    private final String timeZoneApiName;
    /**
     * An int code for the keyboard of the zip code field; this class only stores it and gives it
     * no meaning.
     */
    private final int zipCodeKeyboardType;
    /** Regex a zip code matches while it is typed. */
    private final String zipCodeRegex;
    /** Regex a complete zip code matches. */
    private final String zipCodeFullRegex;
    private final String isoCode;
    private final String defaultZipCode;
    private final String defaultCityName;

    /**
     * Arguments are stored unchecked, so a null is kept and returned by its getter.
     */
    public Country(String apiName, String keyName, String timeZoneApiName, int zipCodeKeyboardType,
                   String zipCodeRegex, String zipCodeFullRegex, String isoCode, String defaultZipCode,
                   String defaultCityName) {
        this.apiName = apiName;
        this.keyName = keyName;
        this.timeZoneApiName = timeZoneApiName;
        this.zipCodeKeyboardType = zipCodeKeyboardType;
        this.zipCodeRegex = zipCodeRegex;
        this.zipCodeFullRegex = zipCodeFullRegex;
        this.isoCode = isoCode;
        this.defaultZipCode = defaultZipCode;
        this.defaultCityName = defaultCityName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getTimeZoneApiName() {
        return timeZoneApiName;
    }

    public int getZipCodeKeyboardType() {
        return zipCodeKeyboardType;
    }

    public String getZipCodeRegex() {
        return zipCodeRegex;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getDefaultZipCode() {
        return defaultZipCode;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }
}
