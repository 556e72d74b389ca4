/*
 * Shows and edits the twilight angle and time zone of the current user location held by
 * EPSetupManager. On activity creation the fragment parses the embedded JSON table into EPTimeZone
 * pairs, builds a parallel list of display names from it, then fills the two text views through
 * refreshValues. Tapping the angle text, the manual-zone text or the phone-zone button writes a
 * new value onto the location and passes it to updateLocation. That method starts the setup update
 * request and waits for its own completion or error callback to hide progress and redraw the
 * views.
 */
package com.lorvivik.tahoma.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.PortraitActivity
import com.lorvivik.tahoma.interfaces.OnActivityBackListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.TimeZone

class TimeZoneFragment : TahomaFragment(), View.OnClickListener, OnActivityBackListener {
    /**
     * Dialog items for the angle picker, in this order, so a tapped index maps straight back to
     * one of these values. UNKNOWN is left out so the user can never pick it.
     */
    private val angle = arrayOf<String>(TimeZoneFragment.TwilightAngle.CIVIL.value, TimeZoneFragment.TwilightAngle.NAUTICAL.value, TimeZoneFragment.TwilightAngle.SOLAR.value)
    private lateinit var angleType: TextView
    private lateinit var manual: TextView

    /**
     * Display names in the same order as timeZonesOverkiz. The manual dialog relies on index i
     * here and index i there describing the same entry.
     */
    private lateinit var timeZones: MutableList<String>
    private lateinit var timeZonesOverkiz: List<TimeZoneFragment.EPTimeZone>
    /**
     * Holds the display name shown in the manual text view, not the stored id. Unknown ids are
     * kept as the raw id.
     */
    private var timeZone = ""
    /**
     * Stays UNKNOWN until refreshValues finds a location.
     */
    private var twilightAngle = TimeZoneFragment.TwilightAngle.UNKNOWN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = R.layout.fragment_timezone
        val view = inflater.inflate(layoutId, container, false)
        // The header back arrow pops the back stack the same way a hardware back press does in
        // onBackPressed.
        view.findViewById<View>(R.id.imgbtn_back).setOnClickListener{
            fragmentManager?.popBackStackImmediate()
        }
        view.findViewById<View>(R.id.btn_phone_timezone).setOnClickListener(this)
        // Both views are lateinit and are written by refreshValues. They are set here because
        // onCreateView runs before onActivityCreated, which is the first place refreshValues is
        // called.
        angleType = view.findViewById(R.id.txt_angle) as TextView
        manual = view.findViewById(R.id.txt_manual) as TextView
        angleType.setOnClickListener(this)
        manual.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The table must be built before refreshValues runs, since getTimeZone walks
        // timeZonesOverkiz to turn the stored id into a display name.
        timeZones = ArrayList()

        timeZonesOverkiz = getTimeZones()

        // Copies each display name in table order, keeping the index alignment with
        // timeZonesOverkiz that the manual dialog depends on.
        for (timeZone in timeZonesOverkiz) {
            timeZones.add(timeZone.timeZone)
        }
        refreshValues()
        // Registers with the activity so that its back presses reach onBackPressed below.
        PortraitActivity.registerListener(this)
    }

    override fun onBackPressed(): Boolean {
        // Pops this fragment and reports true to the caller in every case.
        fragmentManager?.popBackStackImmediate()
        return true
    }

    /**
     * Rereads the location from EPSetupManager on each call, so the views show whatever the
     * location holds now. It runs at startup and again after every update request, whether it
     * succeeded or failed. With no location, both fields and both views are left as they were.
     */
    fun refreshValues() {
        val location = EPSetupManager.getInstance().currentUserLocation
        if (location != null) {
            // fromString matches without regard to case, so a stored "civil" becomes CIVIL. Null,
            // an empty string or any other value becomes UNKNOWN, which shows the empty string
            // resource.
            twilightAngle = TimeZoneFragment.TwilightAngle.fromString(location.getTwilightAngle())
            val timeZone = location.getTimeZone()
            // The stored id is turned into a display name. For example, "Etc/GMT-1" shows as "UTC
            // +1", while "Europe/Paris" shows unchanged because both columns are equal for named
            // zones.
            this.timeZone = getTimeZone(timeZone)
            angleType!!.setText(twilightAngle.stringRes)
            manual!!.setText(this.timeZone)
        }
    }

    /**
     * Each of the three paths rereads the current location when it acts, and does nothing to it if
     * none exists.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The dialog is built only while the fragment is attached to a context.
            R.id.txt_angle -> if (context != null) {
                AlertDialog.Builder(activity)
                        .setTitle(R.string.connexoon_rts_twilight_setting_angle_label)
                        .setItems(angle) { dialog, which ->
                            val location = EPSetupManager.getInstance().currentUserLocation
                            if (location != null) {
                                // angle[which] is already one of the enum values. The fromString
                                // round trip returns that same string, for example index 1 gives
                                // "NAUTICAL".
                                location!!.twilightAngle = TimeZoneFragment.TwilightAngle.fromString(angle[which]).value
                                updateLocation(location)
                            } else {
                                // Without a location the selection is dropped and the dialog
                                // closes with no request sent.
                                dialog.dismiss()
                            }
                        }
                        .setNegativeButton(R.string.cancelbutton, null)
                        .create()
                        .show()
            }
            R.id.btn_phone_timezone -> {
                val currentLocation = EPSetupManager.getInstance().currentUserLocation
                if (currentLocation != null) {
                    // Takes the device's current default zone id and converts it through the table
                    // before sending. Ids that match no timezone column are sent as they are, for
                    // example "America/New_York" or "Etc/GMT-1".
                    val timeZone = TimeZone.getDefault().id
                    currentLocation!!.timeZone = getOverkizTimeZone(timeZone)
                    updateLocation(currentLocation!!)
                }
            }
            // The manual list shows display names, and the chosen position indexes
            // timeZonesOverkiz to find the id to store.
            R.id.txt_manual -> if (context != null) {
                AlertDialog.Builder(activity)
                        .setTitle(R.string.connexoon_rts_twilight_setting_timzone_title_label)
                        .setItems(this.timeZones.toTypedArray()) { dialog, which ->
                            val userLocation = EPSetupManager.getInstance().currentUserLocation
                            if (userLocation != null) {
                                // which comes from the timeZones array built in onActivityCreated,
                                // so it is a valid index here as long as both lists come from the
                                // same table. Choosing "UTC -5" stores "Etc/GMT+5".
                                userLocation!!.timeZone = timeZonesOverkiz!![which].overkizTimeZone
                                updateLocation(userLocation!!)
                            } else {
                                dialog.dismiss()
                            }
                        }
                        .setNegativeButton(R.string.cancelbutton, null)
                        .create()
                        .show()
            }
        }
    }

    private fun updateLocation(location: UserLocation) {
        // The progress dialog stays up until the matching callback below calls hideProgress.
        // Nothing else in this method hides it.
        progressDialog.show()
        // Returns the id of the request just started. Both callbacks compare against this captured
        // value.
        val startUpdateSetupLocation = EPSetupManager.getInstance().startUpdateSetupLocation(location)
        // Each call registers its own listener. That listener reacts only to the request id
        // returned just above, so other requests finishing have no effect here, and removes
        // itself once that request completes or fails.
        EPRequestManager.getInstance().registerListener(object:EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(request_id:Int, content:ByteArray?, path:String?, headers:Map<String, String>?) {
                if (request_id == startUpdateSetupLocation) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // On success the views are redrawn from the current location, so they show the
                    // new angle or zone.
                    hideProgress()
                    refreshValues()
                }
            }

            // Nothing to do on start, since progress is already shown before the request begins.
            override fun onRequestStarted(request_id:Int, path:String?) {

            }

            override fun onRequestError(eposError:EposError.Network) {
                if (eposError.requestId == startUpdateSetupLocation) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The error toast appears only when the error carries details. Either way the
                    // views are redrawn from the location and progress is hidden.
                    if (eposError.details != null) {
                        Toast.makeText(activity,
                                R.string.error, Toast.LENGTH_SHORT).show()
                    }
                    refreshValues()
                    hideProgress()
                }
            }
        })
    }

    // Maps a device time zone id to its Overkiz id, or returns the input when unknown.
    private fun getOverkizTimeZone(timeZone: String): String {
        // Compares against the display column, so this is a linear scan that returns the first
        // match in table order.
        for (mTimeZone in timeZonesOverkiz) {
            if (mTimeZone.timeZone == timeZone) {
                return mTimeZone.overkizTimeZone
            }
        }
        return timeZone
    }

    // Maps an Overkiz time zone id to its display name, or returns the input when unknown.
    private fun getTimeZone(overkizTimeZone: String): String {
        // Returns the first match in table order. This matters only if two rows share an id; rows
        // such as "Asia/Macao" and "Asia/Macau" keep distinct ids.
        for (mTimeZone in timeZonesOverkiz) {
            if (mTimeZone.overkizTimeZone == overkizTimeZone) {
                return mTimeZone.timeZone
            }
        }
        return overkizTimeZone
    }

    /**
     * Parses the constant again on every call. A malformed constant would throw JSONException from
     * the JSONArray constructor. An empty array gives an empty list, because 0..-1 does not
     * iterate.
     */
    private fun getTimeZones(): List<TimeZoneFragment.EPTimeZone> {
        val jsonArray = JSONArray(TIME_ZONES_JSON)
        val timeZones = ArrayList<TimeZoneFragment.EPTimeZone>()
        val length = jsonArray.length()
        for (i in 0..length - 1) {
            val jsonObject = jsonArray.getJSONObject(i)
            timeZones.add(TimeZoneFragment.EPTimeZone(jsonObject))
        }
        return timeZones
    }

    /**
     * One table row as a pair of display name and stored id. org.json's optString turns a missing
     * key into an empty string instead of throwing.
     */
    private class EPTimeZone(json: JSONObject) {
        val timeZone = json.optString("timezone")
        val overkizTimeZone = json.optString("overkiz_tz")
    }

    /**
     * value is the string stored on the location, and stringRes is the label shown in angleType.
     */
    enum class TwilightAngle private constructor(val value: String, val stringRes: Int) {
        CIVIL("CIVIL", R.string.twilight_angle_civil),
        NAUTICAL("NAUTICAL", R.string.twilight_angle_nautical),
        SOLAR("SOLAR", R.string.twilight_angle_solar),
        UNKNOWN("", R.string.empty);


        companion object {

            /**
             * Walks the constants in declaration order and returns the first case-insensitive
             * match. An empty string matches UNKNOWN directly, and null matches nothing, so it
             * also falls through to UNKNOWN.
             */
            fun fromString(value: String?): TwilightAngle {
                for (angle in TwilightAngle.values()) {
                    if (angle.value.equals(value, ignoreCase = true)) {
                        return angle
                    }
                }
                return TwilightAngle.UNKNOWN
            }
        }
    }
    companion object {

        @JvmStatic
        val TAG = "MyAccountFragment"

        /**
         * Each row pairs a display name with the id written to the location; other keys in a row
         * are not read by EPTimeZone. Named zones use the same string in both columns. The "UTC
         * ±N" rows follow the tz database rule that Etc/GMT signs are inverted, so "UTC +2" maps
         * to "Etc/GMT-2" and "UTC -2" to "Etc/GMT+2". Row order sets the order of the manual
         * dialog.
         */
        const val TIME_ZONES_JSON = "[{\"timezone\":\"Europe/Amsterdam\",\"overkiz_tz\":\"Europe/Amsterdam\",\"DST\":true},{\"timezone\":\"Europe/Athens\",\"overkiz_tz\":\"Europe/Athens\",\"DST\":true},{\"timezone\":\"Europe/Berlin\",\"overkiz_tz\":\"Europe/Berlin\",\"DST\":true},{\"timezone\":\"Europe/Bratislava\",\"overkiz_tz\":\"Europe/Bratislava\",\"DST\":true},{\"timezone\":\"Europe/Brussels\",\"overkiz_tz\":\"Europe/Brussels\",\"DST\":true},{\"timezone\":\"Europe/Bucharest\",\"overkiz_tz\":\"Europe/Bucharest\",\"DST\":true},{\"timezone\":\"Europe/Budapest\",\"overkiz_tz\":\"Europe/Budapest\",\"DST\":true},{\"timezone\":\"Europe/Copenhagen\",\"overkiz_tz\":\"Europe/Copenhagen\",\"DST\":true},{\"timezone\":\"Europe/Dublin\",\"overkiz_tz\":\"Europe/Dublin\",\"DST\":true},{\"timezone\":\"Europe/Helsinki\",\"overkiz_tz\":\"Europe/Helsinki\",\"DST\":true},{\"timezone\":\"Europe/Istanbul\",\"overkiz_tz\":\"Europe/Istanbul\",\"DST\":false},{\"timezone\":\"Europe/Lisbon\",\"overkiz_tz\":\"Europe/Lisbon\",\"DST\":true},{\"timezone\":\"Europe/London\",\"overkiz_tz\":\"Europe/London\",\"DST\":true},{\"timezone\":\"Europe/Madrid\",\"overkiz_tz\":\"Europe/Madrid\",\"DST\":true},{\"timezone\":\"Europe/Moscow\",\"overkiz_tz\":\"Europe/Moscow\",\"DST\":false},{\"timezone\":\"Europe/Rome\",\"overkiz_tz\":\"Europe/Rome\",\"DST\":true},{\"timezone\":\"Europe/Oslo\",\"overkiz_tz\":\"Europe/Oslo\",\"DST\":true},{\"timezone\":\"Europe/Paris\",\"overkiz_tz\":\"Europe/Paris\",\"DST\":true},{\"timezone\":\"Europe/Prague\",\"overkiz_tz\":\"Europe/Prague\",\"DST\":true},{\"timezone\":\"Europe/Sofia\",\"overkiz_tz\":\"Europe/Sofia\",\"DST\":true},{\"timezone\":\"Europe/Stockholm\",\"overkiz_tz\":\"Europe/Stockholm\",\"DST\":true},{\"timezone\":\"Europe/Vienna\",\"overkiz_tz\":\"Europe/Vienna\",\"DST\":true},{\"timezone\":\"Europe/Warsaw\",\"overkiz_tz\":\"Europe/Warsaw\",\"DST\":true},{\"timezone\":\"Europe/Zagreb\",\"overkiz_tz\":\"Europe/Zagreb\",\"DST\":true},{\"timezone\":\"Europe/Zurich\",\"overkiz_tz\":\"Europe/Zurich\",\"DST\":true},{\"timezone\":\"US/Pacific\",\"overkiz_tz\":\"US/Pacific\",\"DST\":true},{\"timezone\":\"US/Mountain\",\"overkiz_tz\":\"US/Mountain\",\"DST\":true},{\"timezone\":\"US/Central\",\"overkiz_tz\":\"US/Central\",\"DST\":true},{\"timezone\":\"US/Eastern\",\"overkiz_tz\":\"US/Eastern\",\"DST\":true},{\"timezone\":\"US/Arizona\",\"overkiz_tz\":\"US/Arizona\",\"DST\":false},{\"timezone\":\"US/Alaska\",\"overkiz_tz\":\"US/Alaska\",\"DST\":true},{\"timezone\":\"America/Sao_Paulo\",\"overkiz_tz\":\"America/Sao_Paulo\",\"DST\":true},{\"timezone\":\"America/Mexico_City\",\"overkiz_tz\":\"America/Mexico_City\",\"DST\":true},{\"timezone\":\"America/Martinique\",\"overkiz_tz\":\"America/Martinique\",\"DST\":false},{\"timezone\":\"Africa/Casablanca\",\"overkiz_tz\":\"Africa/Casablanca\",\"DST\":true},{\"timezone\":\"Africa/Tunis\",\"overkiz_tz\":\"Africa/Tunis\",\"DST\":false},{\"timezone\":\"Africa/Johannesburg\",\"overkiz_tz\":\"Africa/Johannesburg\",\"DST\":false},{\"timezone\":\"Asia/Anadyr\",\"overkiz_tz\":\"Asia/Anadyr\",\"DST\":false},{\"timezone\":\"Asia/Bangkok\",\"overkiz_tz\":\"Asia/Bangkok\",\"DST\":false},{\"timezone\":\"Asia/Beirut\",\"overkiz_tz\":\"Asia/Beirut\",\"DST\":true},{\"timezone\":\"Asia/Chongqing\",\"overkiz_tz\":\"Asia/Chongqing\",\"DST\":false},{\"timezone\":\"Asia/Chungking\",\"overkiz_tz\":\"Asia/Chungking\",\"DST\":false},{\"timezone\":\"Asia/Harbin\",\"overkiz_tz\":\"Asia/Harbin\",\"DST\":false},{\"timezone\":\"Asia/Ho_Chi_Minh\",\"overkiz_tz\":\"Asia/Ho_Chi_Minh\",\"DST\":false},{\"timezone\":\"Asia/Hong_Kong\",\"overkiz_tz\":\"Asia/Hong_Kong\",\"DST\":false},{\"timezone\":\"Asia/Istanbul\",\"overkiz_tz\":\"Asia/Istanbul\",\"DST\":false},{\"timezone\":\"Asia/Irkutsk\",\"overkiz_tz\":\"Asia/Irkutsk\",\"DST\":false},{\"timezone\":\"Asia/Jerusalem\",\"overkiz_tz\":\"Asia/Jerusalem\",\"DST\":true},{\"timezone\":\"Asia/Kashgar\",\"overkiz_tz\":\"Asia/Kashgar\",\"DST\":false},{\"timezone\":\"Asia/Kolkata\",\"overkiz_tz\":\"Asia/Kolkata\",\"DST\":false},{\"timezone\":\"Asia/Krasnoyarsk\",\"overkiz_tz\":\"Asia/Krasnoyarsk\",\"DST\":false},{\"timezone\":\"Asia/Kuala_Lumpur\",\"overkiz_tz\":\"Asia/Kuala_Lumpur\",\"DST\":false},{\"timezone\":\"Asia/Kuching\",\"overkiz_tz\":\"Asia/Kuching\",\"DST\":false},{\"timezone\":\"Asia/Macao\",\"overkiz_tz\":\"Asia/Macao\",\"DST\":false},{\"timezone\":\"Asia/Macau\",\"overkiz_tz\":\"Asia/Macau\",\"DST\":false},{\"timezone\":\"Asia/Novosibirsk\",\"overkiz_tz\":\"Asia/Novosibirsk\",\"DST\":false},{\"timezone\":\"Asia/Saigon\",\"overkiz_tz\":\"Asia/Saigon\",\"DST\":false},{\"timezone\":\"Asia/Shanghai\",\"overkiz_tz\":\"Asia/Shanghai\",\"DST\":false},{\"timezone\":\"Asia/Singapore\",\"overkiz_tz\":\"Asia/Singapore\",\"DST\":false},{\"timezone\":\"Asia/Srednekolymsk\",\"overkiz_tz\":\"Asia/Srednekolymsk\",\"DST\":false},{\"timezone\":\"Asia/Taipei\",\"overkiz_tz\":\"Asia/Taipei\",\"DST\":false},{\"timezone\":\"Asia/Tokyo\",\"overkiz_tz\":\"Asia/Tokyo\",\"DST\":false},{\"timezone\":\"Asia/Vladivostok\",\"overkiz_tz\":\"Asia/Vladivostok\",\"DST\":false},{\"timezone\":\"Asia/Yakutsk\",\"overkiz_tz\":\"Asia/Yakutsk\",\"DST\":false},{\"timezone\":\"Asia/Yekaterinburg\",\"overkiz_tz\":\"Asia/Yekaterinburg\",\"DST\":false},{\"timezone\":\"Australia/ACT\",\"overkiz_tz\":\"Australia/ACT\",\"DST\":true},{\"timezone\":\"Australia/Adelaide\",\"overkiz_tz\":\"Australia/Adelaide\",\"DST\":true},{\"timezone\":\"Australia/Brisbane\",\"overkiz_tz\":\"Australia/Brisbane\",\"DST\":false},{\"timezone\":\"Australia/Broken_Hill\",\"overkiz_tz\":\"Australia/Broken_Hill\",\"DST\":true},{\"timezone\":\"Australia/Canberra\",\"overkiz_tz\":\"Australia/Canberra\",\"DST\":true},{\"timezone\":\"Australia/Currie\",\"overkiz_tz\":\"Australia/Currie\",\"DST\":true},{\"timezone\":\"Australia/Darwin\",\"overkiz_tz\":\"Australia/Darwin\",\"DST\":false},{\"timezone\":\"Australia/Eucla\",\"overkiz_tz\":\"Australia/Eucla\",\"DST\":false},{\"timezone\":\"Australia/Hobart\",\"overkiz_tz\":\"Australia/Hobart\",\"DST\":true},{\"timezone\":\"Australia/LHI\",\"overkiz_tz\":\"Australia/LHI\",\"DST\":true},{\"timezone\":\"Australia/Lindeman\",\"overkiz_tz\":\"Australia/Lindeman\",\"DST\":false},{\"timezone\":\"Australia/Lord_Howe\",\"overkiz_tz\":\"Australia/Lord_Howe\",\"DST\":true},{\"timezone\":\"Australia/Melbourne\",\"overkiz_tz\":\"Australia/Melbourne\",\"DST\":true},{\"timezone\":\"Australia/North\",\"overkiz_tz\":\"Australia/North\",\"DST\":false},{\"timezone\":\"Australia/NSW\",\"overkiz_tz\":\"Australia/NSW\",\"DST\":true},{\"timezone\":\"Australia/Perth\",\"overkiz_tz\":\"Australia/Perth\",\"DST\":false},{\"timezone\":\"Australia/Queensland\",\"overkiz_tz\":\"Australia/Queensland\",\"DST\":false},{\"timezone\":\"Australia/South\",\"overkiz_tz\":\"Australia/South\",\"DST\":true},{\"timezone\":\"Australia/Sydney\",\"overkiz_tz\":\"Australia/Sydney\",\"DST\":true},{\"timezone\":\"Australia/Tasmania\",\"overkiz_tz\":\"Australia/Tasmania\",\"DST\":true},{\"timezone\":\"Australia/Victoria\",\"overkiz_tz\":\"Australia/Victoria\",\"DST\":true},{\"timezone\":\"Australia/West\",\"overkiz_tz\":\"Australia/West\",\"DST\":false},{\"timezone\":\"Australia/Yancowinna\",\"overkiz_tz\":\"Australia/Yancowinna\",\"DST\":true},{\"timezone\":\"Pacific/Auckland\",\"overkiz_tz\":\"Pacific/Auckland\",\"DST\":true},{\"timezone\":\"Pacific/Chatham\",\"overkiz_tz\":\"Pacific/Chatham\",\"DST\":true},{\"timezone\":\"Pacific/Norfolk\",\"overkiz_tz\":\"Pacific/Norfolk\",\"DST\":false},{\"timezone\":\"CET\",\"overkiz_tz\":\"CET\",\"DST\":true},{\"timezone\":\"UTC\",\"overkiz_tz\":\"UTC\",\"DST\":false},{\"timezone\":\"UTC +0\",\"overkiz_tz\":\"Etc/GMT+0\",\"DST\":false},{\"timezone\":\"UTC -1\",\"overkiz_tz\":\"Etc/GMT+1\",\"DST\":false},{\"timezone\":\"UTC -2\",\"overkiz_tz\":\"Etc/GMT+2\",\"DST\":false},{\"timezone\":\"UTC -3\",\"overkiz_tz\":\"Etc/GMT+3\",\"DST\":false},{\"timezone\":\"UTC -4\",\"overkiz_tz\":\"Etc/GMT+4\",\"DST\":false},{\"timezone\":\"UTC -5\",\"overkiz_tz\":\"Etc/GMT+5\",\"DST\":false},{\"timezone\":\"UTC -6\",\"overkiz_tz\":\"Etc/GMT+6\",\"DST\":false},{\"timezone\":\"UTC -7\",\"overkiz_tz\":\"Etc/GMT+7\",\"DST\":false},{\"timezone\":\"UTC -8\",\"overkiz_tz\":\"Etc/GMT+8\",\"DST\":false},{\"timezone\":\"UTC -9\",\"overkiz_tz\":\"Etc/GMT+9\",\"DST\":false},{\"timezone\":\"UTC -10\",\"overkiz_tz\":\"Etc/GMT+10\",\"DST\":false},{\"timezone\":\"UTC -11\",\"overkiz_tz\":\"Etc/GMT+11\",\"DST\":false},{\"timezone\":\"UTC -12\",\"overkiz_tz\":\"Etc/GMT+12\",\"DST\":false},{\"timezone\":\"UTC +1\",\"overkiz_tz\":\"Etc/GMT-1\",\"DST\":false},{\"timezone\":\"UTC +2\",\"overkiz_tz\":\"Etc/GMT-2\",\"DST\":false},{\"timezone\":\"UTC +3\",\"overkiz_tz\":\"Etc/GMT-3\",\"DST\":false},{\"timezone\":\"UTC +4\",\"overkiz_tz\":\"Etc/GMT-4\",\"DST\":false},{\"timezone\":\"UTC +5\",\"overkiz_tz\":\"Etc/GMT-5\",\"DST\":false},{\"timezone\":\"UTC +6\",\"overkiz_tz\":\"Etc/GMT-6\",\"DST\":false},{\"timezone\":\"UTC +7\",\"overkiz_tz\":\"Etc/GMT-7\",\"DST\":false},{\"timezone\":\"UTC +8\",\"overkiz_tz\":\"Etc/GMT-8\",\"DST\":false},{\"timezone\":\"UTC +9\",\"overkiz_tz\":\"Etc/GMT-9\",\"DST\":false},{\"timezone\":\"UTC +10\",\"overkiz_tz\":\"Etc/GMT-10\",\"DST\":false},{\"timezone\":\"UTC +11\",\"overkiz_tz\":\"Etc/GMT-11\",\"DST\":false},{\"timezone\":\"UTC +12\",\"overkiz_tz\":\"Etc/GMT-12\",\"DST\":false}]"
    }
}
