/*
 * Request set for user preferences, addressed by name when created and by preference id
 * afterwards. An implementation may override any subset of the calls.
 */
package com.drarefen.epos.provider.userPreference

/**
 * Every method has a default body that returns -1 and sends nothing.
 */
interface IUserPreferenceRequest {
    fun getUserPreferences(): Int = -1
    fun createUserPreference(name: String, value: String): Int = -1
    fun updateUserPreference(preferenceId: String, value: String): Int = -1
    fun deleteUserPreference(preferenceId: String): Int = -1
}
