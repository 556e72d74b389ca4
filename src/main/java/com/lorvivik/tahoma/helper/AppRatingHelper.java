/*
 * Decides whether the app-rating prompt may be shown and stores a submitted rating. The rating is
 * kept as a JSON user preference under one fixed name through UserPreferencesManager. The local
 * preference manager keeps the previous build, the next prompt time in seconds and a rated flag.
 * showAppRating reads both stores, may schedule the first prompt a week ahead, and returns true
 * only once that time has passed. createAndSendRating writes both stores so later checks see the
 * rating.
 */
package com.lorvivik.tahoma.helper;

import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.CrashlyticsHelper;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.models.RatingModel;
import com.lorvivik.tahoma.utils.AppUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRatingHelper
{
    public static boolean showAppRating()
    {
        // While offline the prompt is never shown and nothing is scheduled.
        if (EPOSAgent.isOffLine())
        {
            return false;
        }

        UserPreference rating = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.tahoma.rating.data");

        // An existing stored rating ends here unless it both reads as LATER
        // and passes canByPassLaterForPresentVersion.
        if((rating != null) && (!isPreferenceLater(rating) || !canByPassLaterForPresentVersion(rating) ))
        {
            return false;
        }

        // An empty previous build starts a new seven-day wait instead of showing the prompt.
        String pref = LocalPreferenceManager.getInstance().getPreviousBuild();

        if (rating != null)
        {

            // A stored rating from the current build suppresses the prompt.
            if (getBuildFromPreference(rating).equals(AppUtils.INSTANCE.getBuildAppRating()))
            {
                return false;
            }

            // Set date at present date + 7 days
            if (StringUtils.isEmpty(pref))
            {
                // The date is stored in seconds, now plus 7 days; clearing the rated flag restarts
                // the wait for this build.
                Calendar mCalendarToStore = Calendar.getInstance();
                mCalendarToStore.add(Calendar.DAY_OF_YEAR, 7);

                LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), mCalendarToStore.getTimeInMillis() / 1000);
                LocalPreferenceManager.getInstance().setAppIsRated(false);
                return false;
            }
            else
            {
                if (!pref.equalsIgnoreCase(AppUtils.INSTANCE.getBuildAppRating()))
                {
                    // Set date at present date + 7 days
                    if (StringUtils.isEmpty(pref))
                    {
                        Calendar mCalendarToStore = Calendar.getInstance();
                        mCalendarToStore.add(Calendar.DAY_OF_YEAR, 7);

                        LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), mCalendarToStore.getTimeInMillis() / 1000);
                        LocalPreferenceManager.getInstance().setAppIsRated(false);
                        return false;
                    }
                }
            }
        }
        else
        {
            // Set date at present date + 7 days
            if (StringUtils.isEmpty(pref))
            {
                Calendar mCalendarToStore = Calendar.getInstance();
                mCalendarToStore.add(Calendar.DAY_OF_YEAR, 7);

                LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), mCalendarToStore.getTimeInMillis() / 1000);
                LocalPreferenceManager.getInstance().setAppIsRated(false);
                return false;
            }
        }

        // The local flag set by createAndSendRating blocks the prompt regardless of timing.
        if(LocalPreferenceManager.getInstance().isAppRated())
        {
            Log.i("AppRating", "App already rated");
            return false;
        }

        Calendar currentCal = Calendar.getInstance();

        Calendar calendarToStore = Calendar.getInstance();

        // Stored seconds are scaled back to milliseconds; the 1000L literal forces long
        // arithmetic, so the product cannot overflow int.
        calendarToStore.setTimeInMillis(LocalPreferenceManager.getInstance().getAppRatingDate() * 1000L);

        Log.i("AppRating", "Show rating - current : " + DateUtils.getFormattedDateWithYear(currentCal.getTimeInMillis()) + " days from last : " + DateUtils.getFormattedDateWithYear(calendarToStore.getTimeInMillis()));

        // The comparison is strict, so at the exact stored millisecond the result is still false.
        return currentCal.getTimeInMillis() > calendarToStore.getTimeInMillis();
    }

    /**
     * True only for rate at or below 0 and comment LATER in any case. Any parse failure,
     * including a non-numeric rate, gives false.
     */
    private static boolean isPreferenceLater(UserPreference preference)
    {
        String pref = preference.getValue();
        if(StringUtils.isEmpty(pref))
        {
            return false;
        }

        try
        {
            RatingModel rm = RatingModel.Companion.fromJson(pref);
            if(Integer.parseInt(rm.getRate()) <= 0 && !StringUtils.isEmpty(rm.getComment()) && rm.getComment().equalsIgnoreCase("LATER"))
            {
                return true;
            }
        }
        catch (java.lang.Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns false only when the stored JSON parses and its version equals the current build; an
     * empty value or a JSONException gives true.
     */
    private static boolean canByPassLaterForPresentVersion(UserPreference preference)
    {

        String pref = preference.getValue();

        if(StringUtils.isEmpty(pref))
        {
            return true;
        }

        try
        {
            RatingModel rm =  RatingModel.Companion.fromJson(pref);
            if(rm.getVersion().equals(AppUtils.INSTANCE.getBuildAppRating()))
            {
                return false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Gives the version of the stored rating, or an empty string when the value is empty or fails
     * to parse as JSON.
     */
    private static String getBuildFromPreference(UserPreference preference)
    {

        String pref = preference.getValue();

        if (StringUtils.isEmpty(pref))
        {
            return "";
        }

        try
        {
            RatingModel rm =  RatingModel.Companion.fromJson(pref);
            return rm.getVersion();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    public static void createAndSendRating(float rate, String comment, Long mTimeInMillis)
    {
        RatingModel ratingModel = new RatingModel();
        // The rate is truncated, e.g. 4.7 becomes "4", and the date is stored in seconds.
        ratingModel.setRate("" + (int) rate);

        ratingModel.setComment(comment);

        ratingModel.setDate("" + (mTimeInMillis / 1000));

        ratingModel.setVersion(AppUtils.INSTANCE.getBuildAppRating());
        ratingModel.setPlatform("android");

        // The shared preference is written before the local flags, and the local date uses the
        // same seconds value as the rating.
        createUpdatePreference(ratingModel);

        LocalPreferenceManager.getInstance().setAppRatingDate(AppUtils.INSTANCE.getBuildAppRating(), mTimeInMillis / 1000);
        LocalPreferenceManager.getInstance().setAppIsRated(true);
    }

    private static void createUpdatePreference(RatingModel rating)
    {
        try
        {
            JSONObject object = RatingModel.Companion.toJson(rating);

            // When conversion gives null, no preference is written and nothing is logged.
            if (object == null)
            {
                return;
            }

            String value = object.toString();
            try
            {
                // For example, comment "a b" encodes to "a+b" and then to "a%20b". A newline,
                // escaped by JSON as backslash-n, encodes to "%5Cn" and also becomes "%20". If
                // encoding fails, the unencoded JSON is stored.
                value = URLEncoder.encode(value, "UTF-8");
                value = value.replace("+", "%20");
                value = value.replace("%5Cn", "%20");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            UserPreference preference = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.tahoma.rating.data");

            // Reuses the first preference found under the name and updates it by its oid;
            // otherwise creates a new one.
            if (preference != null)
            {
                UserPreferencesManager.getInstance().updateUserPreference(preference.getOid(), value);
            }
            else
            {
                UserPreferencesManager.getInstance().createUserPreference("com.tahoma.rating.data", value);
            }

            // Logged only after the store call returns without a JSONException.
            CrashlyticsHelper.logAppRating(rating.getVersion(), rating.getRate());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }



}
