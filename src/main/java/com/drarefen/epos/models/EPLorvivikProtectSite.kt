/*
 * Converts a site's security profile between JSON and Android Parcel form. createFromJSON builds
 * the site, its optional Diagnosis and its Profile list from a JSONObject, filling defaults for
 * absent keys. writeToParcel and each CREATOR then carry the same data across a Parcel. The nested
 * types follow the same pattern and the outer class delegates to them, so every writer's field
 * order must stay identical to its matching reader's.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Modèle représentant le profil de sécurité d'un site Lorvivik Protect.
 * Utilise une data class avec une conversion depuis JSONObject.
 */
data class EPLorvivikProtectSite(
    val siteId: String,
    val securityLevel: String,
    val diagnosisStatus: String,
    val diagnosisMessage: String,
    val diagnosis: Diagnosis?,
    val profiles: List<Profile>,
    val shutterAutomaticEnabled: Boolean,
    val label: String
) : Parcelable {

    /**
     * A headline status and message. It is written inside the outer parcel only after a presence
     * flag.
     */
    data class Diagnosis(
        val mainStatus: String,
        val mainMessage: String
    ) : Parcelable {
        companion object {
            /**
             * Returns null only when the object itself is null. Missing keys become empty strings,
             * so {} yields Diagnosis("", "").
             */
            @JvmStatic
            fun createFromJSON(json: JSONObject?): Diagnosis? {
                if (json == null) return null
                val mainStatus = json.optString("mainStatus", "")
                val mainMessage = json.optString("mainMessage", "")
                return Diagnosis(mainStatus, mainMessage)
            }

            /**
             * Reads the two strings in the order writeToParcel writes them. A null string read
             * back throws NullPointerException at !!.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Diagnosis> {
                override fun createFromParcel(source: Parcel): Diagnosis = Diagnosis(
                    source.readString()!!,
                    source.readString()!!
                )

                override fun newArray(size: Int): Array<Diagnosis?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mainStatus)
            dest.writeString(mainMessage)
        }
    }

    /**
     * One profile type with its on/off state. Instances are stored in the outer site's profiles
     * list.
     */
    data class Profile(
        val type: String,
        val enabled: Boolean
    ) : Parcelable {
        companion object {
            /**
             * A missing "enabled" gives false, so {"type":"x"} yields Profile("x", false).
             */
            @JvmStatic
            fun createFromJSON(json: JSONObject?): Profile? {
                if (json == null) return null
                val type = json.optString("type", "")
                val enabled = json.optBoolean("enabled", false)
                return Profile(type, enabled)
            }

            /**
             * The Boolean travels as an int: the writer emits 1 or 0, and any nonzero value reads
             * back as true.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Profile> {
                override fun createFromParcel(source: Parcel): Profile = Profile(
                    source.readString()!!,
                    source.readInt() != 0
                )

                override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeInt(if (enabled) 1 else 0)
        }
    }

    companion object {

        /**
         * Crée un EPLorvivikProtectSite à partir d'un JSONObject.
         * Retourne un objet avec des valeurs par défaut pour les champs manquants.
         */
        @JvmStatic
        fun createFromJSON(json: JSONObject): EPLorvivikProtectSite {
            // Each absent string key becomes "", so an empty JSONObject still builds a site with
            // blank fields.
            val siteId = json.optString("siteId", "")
            val securityLevel = json.optString("securityLevel", "")
            val diagnosisStatus = json.optString("diagnosisStatus", "")
            val diagnosisMessage = json.optString("diagnosisMessage", "")
            // The result is null when "diagnosis" is absent or not an object. writeToParcel
            // records that with its presence flag.
            val diagnosis = Diagnosis.createFromJSON(json.optJSONObject("diagnosis"))

            // A non-object entry is replaced by an empty JSONObject, so Profile.createFromJSON
            // never returns null here and mapNotNull keeps every index. For example,
            // [{"type":"a","enabled":true}, 7] gives two profiles, the second being ("", false). A
            // missing array gives an empty list.
            val profiles = json.optJSONArray("profiles")?.let { array ->
                (0 until array.length()).mapNotNull { i ->
                    Profile.createFromJSON(array.optJSONObject(i) ?: JSONObject())
                }
            } ?: emptyList()

            // No fallback is passed, so an absent key yields false here, and an absent "label"
            // yields "".
            val shutterAutomaticEnabled = json.optBoolean("shutterAutomaticEnabled")
            val label = json.optString("label")

            return EPLorvivikProtectSite(
                siteId = siteId,
                securityLevel = securityLevel,
                diagnosisStatus = diagnosisStatus,
                diagnosisMessage = diagnosisMessage,
                diagnosis = diagnosis,
                profiles = profiles,
                shutterAutomaticEnabled = shutterAutomaticEnabled,
                label = label
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EPLorvivikProtectSite> {
            // Reads every field in exactly the order writeToParcel writes it. Reordering either
            // side shifts all later reads.
            override fun createFromParcel(source: Parcel): EPLorvivikProtectSite {
                val siteId = source.readString()!!
                val securityLevel = source.readString()!!
                val diagnosisStatus = source.readString()!!
                val diagnosisMessage = source.readString()!!
                // The int flag says whether Diagnosis fields follow. With 0, nothing is consumed
                // for the diagnosis.
                val diagnosis = if (source.readInt() == 0) {
                    null
                } else {
                    Diagnosis.CREATOR.createFromParcel(source)
                }
                // The count prefix tells the loop how many Profile records to read before the
                // trailing flag and label.
                val profilesSize = source.readInt()
                val profiles = ArrayList<Profile>(profilesSize)
                for (i in 0 until profilesSize) {
                    profiles.add(Profile.CREATOR.createFromParcel(source))
                }
                val shutterAutomaticEnabled = source.readInt() != 0
                val label = source.readString()!!

                return EPLorvivikProtectSite(
                    siteId = siteId,
                    securityLevel = securityLevel,
                    diagnosisStatus = diagnosisStatus,
                    diagnosisMessage = diagnosisMessage,
                    diagnosis = diagnosis,
                    profiles = profiles,
                    shutterAutomaticEnabled = shutterAutomaticEnabled,
                    label = label
                )
            }

            override fun newArray(size: Int): Array<EPLorvivikProtectSite?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(siteId)
        dest.writeString(securityLevel)
        dest.writeString(diagnosisStatus)
        dest.writeString(diagnosisMessage)
        // The flag is written before the diagnosis fields so the reader knows whether to parse
        // them.
        dest.writeInt(if (diagnosis == null) 0 else 1)
        diagnosis?.writeToParcel(dest, flags)
        // Writes the size before the elements. Two profiles produce 2, then each profile's type
        // string and its 0/1 int.
        dest.writeInt(profiles.size)
        profiles.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (shutterAutomaticEnabled) 1 else 0)
        dest.writeString(label)
    }
}
