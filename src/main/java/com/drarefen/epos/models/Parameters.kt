package com.drarefen.epos.models

/**
 * One value of a setup option (for example a phone number of the "smsUsage" option).
 */
class Parameters(val name: String?, val value: String?, val optionId: String?)
