/*
 * Turns a device and its state into the name of a drawable in the app package, looks that name up
 * as a resource id and, for some devices, decodes the bitmap and draws extra marks on it. Names
 * are built from a type prefix, then the device widget (or UI class for groups), then a state
 * suffix such as "_100", "_up" or "_opendoors_locked", so a drawable must exist under exactly that
 * name or the lookup yields id 0. Callers that only need an id get it from
 * getIdentifierForResourceName. The bitmap paths decode through getBitmap or
 * getBitmapForResourceName and, when text or a colour dot is needed, draw on a mutable ARGB_8888
 * copy. Resource lookups and decoding read the shared static Tahoma.CONTEXT and
 * Tahoma.PACKAGE_NAME, so these must be set before any method or the static field initializers
 * run.
 */
package com.lorvivik.tahoma.devices.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirToWaterState;
import com.drarefen.epos.device.EPOSDevicesStates.HueColorState;
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType;
import com.drarefen.epos.device.EPOSDevicesStates.LockStates;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.device.EPOSDevicesStates.RTSState;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.OnOffLight;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.device.overkiz.StatelessOnOff;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.interfaces.IResourceName;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.enums.RTSType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class DeviceImageHelper implements IResourceName {

    /**
     * Tag used for the id log lines in the Hue, on/off and RTS timer paths.
     */
    public static String TAG = "com.lorvivik.tahoma.devices.helper.DeviceImageHelper";
    /**
     * Loaded in the static initializer, so Tahoma.CONTEXT must already be set when this class is
     * first loaded.
     */
    public static Drawable unknownImageDrawable = ContextCompat.getDrawable(Tahoma.CONTEXT, R.drawable.device_unknown);
    /**
     * Config for the copies that text and circles are drawn on; decoded resource bitmaps are
     * immutable, and a Canvas can only draw on a mutable bitmap.
     */
    public static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Returns null for any id that is zero or negative, which is what getIdentifier gives for a
     * missing name; the Hitachi, Hue, on/off and RTS overlay paths check id > 0 before calling
     * bitmap.copy for that reason.
     */
    public static Bitmap getBitmap(int resourceId) {
        if (resourceId <= 0) {
            return null;
        }

        return decodeSampledBitmapFromResource(Tahoma.CONTEXT.getResources(), resourceId);

    }

    /**
     * Resolves the name to a drawable id in the app package and decodes it with the private
     * single-pass decoder below.
     */
    public static Bitmap getBitmapForResourceName(String resourceName) {
        int resourceId = getIdentifierForResourceName(resourceName);
        return decodeSampledBitmapFromResource(Tahoma.CONTEXT.getResources(), resourceId);

    }

    /**
     * Decoder behind getBitmap and getBitmapForResourceName, so every bitmap this class returns or
     * draws on comes from here.
     */
    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        // Bounds are not decoded here, so the sample size stays at 1
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;


        options.inSampleSize = calculateInSampleSize(options, 60, 60);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Looks the unknown-device drawable up by name at run time; if no drawable has that name, the
     * id is 0 and getBitmap returns null.
     */
    public static Bitmap getBitmapForUnknown() {
        return getBitmap(Tahoma.CONTEXT.getResources().getIdentifier("device_unknown", "drawable", Tahoma.PACKAGE_NAME));
    }

    /**
     * Decodes the plain default image for the device, with no state suffix, e.g. "device_state_"
     * followed by the widget in lower case.
     */
    public static Bitmap getDefaultImageForDevice(Device device) {
        return getBitmapForResourceName(getDeviceDefaultResourceName(device));
    }

    /**
     * Two-pass decode: the first pass only fills outWidth and outHeight, and the second decodes
     * with the power-of-two sample size from calculateInSampleSize, so a 240x240 resource
     * requested at 60x60 is decoded at 120x120.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Same default name as getDefaultImageForDevice, but returns the resource id, which is 0 if no
     * such drawable exists.
     */
    public static int getDefaultImageResForDevice(Device device) {
        return getIdentifierForResourceName(getDeviceDefaultResourceName(device));
    }

    /**
     * Builds the group name from the UI class name as it is, without lower-casing and whatever the
     * device type, unlike getDeviceDefaultResourceName.
     */
    public static int getDefaultImageForGroupDevice(Device device) {
        return getIdentifierForResourceName("device_group_state_" + device.getUiClassName());
    }

    /**
     * Returns the largest power-of-two factor that keeps both halved dimensions above the target;
     * zero dimensions give 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw width and height of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles while half the size divided by the factor stays above the request on both
            // axes. For example, 240x240 at 60x60: 120/1 > 60 gives 2, then 120/2 = 60 stops, so
            // the result is 2. A 100x50 image stops at once because 25 is not above 60, giving 1.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /******
     * GET IMAGE RESOURCE NAME
     *****/

    public static String getDeviceResourceNameAppend(Device device, String lastProperty) {

        // The prefix is chosen by runtime type, with Sensor tested first so it wins over
        // TGroupDevice; e.g. widget part "x" on any other device gives "device_state_x".
        if (device instanceof Sensor) {
            return "sensor_" + lastProperty;
        } else if (device instanceof TGroupDevice) {
            return "device_group_state_" + lastProperty;
        }
        return "device_state_" + lastProperty;
    }

    /**
     * Sensors and other devices both use the lower-cased widget name. Only group devices use
     * getUiClassName, and that one keeps its case, e.g. UI class "RollerShutter" gives
     * "device_group_state_RollerShutter".
     */
    public static String getDeviceDefaultResourceName(Device device) {

        if (device instanceof Sensor) {
            return getDeviceResourceNameAppend(device, device.getWidget().toLowerCase());
        } else if (device instanceof TGroupDevice) {
            return getDeviceResourceNameAppend(device, device.getUiClassName());
        } else {
            return getDeviceResourceNameAppend(device, device.getWidget().toLowerCase());
        }

    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in the app package; nearly
     * every name built in this class is resolved here.
     */
    public static int getIdentifierForResourceName(String resourceName) {
        return Tahoma.CONTEXT.getResources().getIdentifier(resourceName, "drawable", Tahoma.PACKAGE_NAME);
    }

    /******
     * GET IMAGE
     ******/


    public static int getImageForAlarmController(Device device, String alarmInstalledZone) {
        // Appends the installed alarm zones to the default name. The comma-separated list is
        // lower-cased and sorted, then each "a", "b" or "c" adds its letter, so "C,a" gives
        // "<default>_ac". Entries are not trimmed, so " b" matches nothing, and a duplicate such
        // as "a,a" gives "_aa".
        StringBuilder resourceBuilder = new StringBuilder(getDeviceDefaultResourceName(device));

        if (!TextUtils.isEmpty(alarmInstalledZone)) {

            resourceBuilder.append("_");
            boolean isZoneInstalled = false;
            final String[] zoneSplit = alarmInstalledZone.split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            for (String zone : zoneSplit) {
                arrayList.add(zone.toLowerCase());
            }
            Collections.sort(arrayList);
            for (String zone : arrayList) {
                if ("a".equalsIgnoreCase(zone)) {
                    resourceBuilder.append("a");
                    isZoneInstalled = true;
                } else if ("b".equalsIgnoreCase(zone)) {
                    resourceBuilder.append("b");
                    isZoneInstalled = true;
                } else if ("c".equalsIgnoreCase(zone)) {
                    resourceBuilder.append("c");
                    isZoneInstalled = true;
                }
            }
            // With a non-empty list but no known zone, the "_" separator is already appended, so
            // the name ends in "__0"; a null or empty list gives "_0".
            if (!isZoneInstalled) {
                resourceBuilder.append("_0");
            }
        } else {
            resourceBuilder.append("_0");
        }

        int res = getIdentifierForResourceName(resourceBuilder.toString());

        return res;
    }

    /**
     * Picks the heat pump drawable from the pump mode, which zones exist and run, and heating or
     * cooling, then overlays current and target temperature when a drawable was found.
     * withoutZones takes the simple switch at the end, while the zoned path may return the
     * zone-off image early.
     */
    public static Bitmap getImageForHitachiAirToWaterHeating(HitachiAirToWaterState pumpState,
                                                             boolean isZone2Present, boolean isHeating,
                                                             boolean withoutZones,
                                                             boolean isZone1Running, boolean isZone2Running,
                                                             float currentTemperature, int targetTemperature,
                                                             HitachiAirToWaterState zoneState) {
        String prefix = "device_state_hitachiairtowaterheatpump_timer";
        String resourceName = "device_state_hitachiairtowaterheatpump";
        if (!withoutZones) {
            // In the zoned layout, an OFF pump always shows the zone-off image and skips the
            // temperatures.
            if (pumpState == HitachiAirToWaterState.OFF) {
                return DeviceImageHelper.getBitmapForResourceName("device_state_hitachiairtowaterheatingzone_no_sensor_off");
            }
            // Only AUTO keeps the "_timer" prefix; other modes restart from the bare base name and
            // get their mode suffix appended below.
            if (pumpState != HitachiAirToWaterState.AUTO) {
                prefix = "device_state_hitachiairtowaterheatpump";
            }

            // Uniform case: zone 1 runs and zone 2 is absent or also runs, so one suffix covers
            // the device. For example, MANU while heating gives
            // "device_state_hitachiairtowaterheatpump_manu_heat", and AUTO with zone state ECO
            // while cooling gives "..._timer_eco_cool".
            if (isZone1Running && (!isZone2Present || isZone2Running)) {
                if (pumpState != HitachiAirToWaterState.AUTO) {
                    prefix += getResourceNameForHitachiState(pumpState);
                }
                if (pumpState == HitachiAirToWaterState.AUTO) {
                    if (zoneState == HitachiAirToWaterState.ECO) {
                        prefix += "_eco";
                    } else if (zoneState == HitachiAirToWaterState.COMFORT) {
                        prefix += "_comfort";
                    }
                }
            } else {
                // Mixed case: at least one zone runs once past this return, and each zone adds its
                // own suffix, "_off" for a stopped zone. For example, MANU with zone 1 running,
                // zone 2 present but stopped, and heating gives
                // "device_state_hitachiairtowaterheatpump_manu_off_heat".
                if (!isZone1Running && !isZone2Running) {
                    return DeviceImageHelper.getBitmapForResourceName("device_state_hitachiairtowaterheatingzone_no_sensor_off");
                }
                if (pumpState == HitachiAirToWaterState.AUTO) {
                    prefix += getResourceNameForHitachiState(pumpState);
                }
                // Zone 1 suffix
                if (isZone1Running) {
                    if (pumpState == HitachiAirToWaterState.AUTO) {
                        if (zoneState == HitachiAirToWaterState.ECO) {
                            prefix += "_eco";
                        } else if (zoneState == HitachiAirToWaterState.COMFORT) {
                            prefix += "_comfort";
                        }
                    } else {
                        prefix += getResourceNameForHitachiState(pumpState);
                    }
                } else {
                    prefix += "_off";
                }

                // Zone 2 suffix
                if (!isZone1Running && !isZone2Present) {
                    Log.e("DeviceImageHelper", "!isZone1Running && isZone2Present && !isZone2Running");
                } else if (isZone2Present) {
                    if (isZone2Running) {
                        if (pumpState == HitachiAirToWaterState.AUTO) {
                            if (zoneState == HitachiAirToWaterState.ECO) {
                                prefix += "_eco";
                            } else if (zoneState == HitachiAirToWaterState.COMFORT) {
                                prefix += "_comfort";
                            }
                        } else {
                            prefix += getResourceNameForHitachiState(pumpState);
                        }
                    } else {
                        prefix += "_off";
                    }
                }
            }

            // Every zoned name that gets this far ends in "_heat" or "_cool".
            resourceName = prefix + (isHeating ? "_heat" : "_cool");
        } else {
            // Without zones, ECO, COMFORT and any mode not listed fall to default and keep the
            // bare base name, with no heat or cool suffix.
            switch (pumpState) {
                case OFF:
                    resourceName = "device_state_hitachiairtowaterheatpump_off";
                    break;
                case MANU:
                    resourceName = "device_state_hitachiairtowaterheatpump_manu" + (isHeating ? "_heat" : "_cool");
                    break;
                case HOLIDAYS:
                    resourceName = "device_state_hitachiairtowaterheatpump_holiday" + (isHeating ? "_heat" : "_cool");
                    break;
                case AUTO:
                    resourceName = "device_state_hitachiairtowaterheatpump_timer" + (isHeating ? "_heat" : "_cool");
                    break;
                default:
                    break;
            }
        }

        int id = getIdentifierForResourceName(resourceName);
        // Temperatures are drawn only when the drawable exists and the current temperature is not
        // one of the sentinels -Float.MAX_VALUE or -1; otherwise the plain image is decoded by
        // name.
        if (id > 0 && currentTemperature != -Float.MAX_VALUE && currentTemperature != -1) {

            // One decimal in the device locale, e.g. 21.46 becomes "21.5", or "21,5" where the
            // comma is the decimal mark.
            String text = "" + String.format(Locale.getDefault(), "%.1f", currentTemperature);

            Bitmap bitmap = getBitmap(id);
            // The copy is mutable so the Canvas can draw on it.
            Bitmap isolatedBitmap = bitmap.copy(BITMAP_CONFIG, true);

            final float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint borderPaint = new TextPaint();
            borderPaint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_13));
            borderPaint.setColor(Color.BLACK);
            borderPaint.setTypeface(Typeface.SANS_SERIF);

            Canvas tempCanvas = new Canvas(isolatedBitmap);
            String textBorder = text + "\u2103";
            // Current temperature with the Celsius sign, in black, centred horizontally with its
            // baseline 20 dp above the bottom edge; scale converts dp to pixels.
            tempCanvas.drawText(textBorder
                    , (tempCanvas.getWidth() - (borderPaint.measureText(textBorder))) / 2, tempCanvas.getHeight() - (20 * scale), borderPaint);

            // The same paint, now white, is reused for the target so size and typeface match.
            borderPaint.setColor(Color.WHITE);
            // The target is skipped when it is -1 or the pump is OFF; it sits near the top with
            // its baseline at 18 dp, nudged right by one dp.
            if (targetTemperature != -1 && pumpState != HitachiAirToWaterState.OFF) {
                String targetText = targetTemperature + "\u2103";
                tempCanvas.drawText(targetText
                        , (tempCanvas.getWidth() - (borderPaint.measureText(targetText))) / 2 + scale, (18 * scale), borderPaint);
            }

            return isolatedBitmap;
        } else {
            return DeviceImageHelper.getBitmapForResourceName(resourceName);
        }
    }

    /**
     * Maps a mode to its name suffix, with AUTO mapping to "_timer"; constants outside these six
     * return null.
     */
    private static String getResourceNameForHitachiState(HitachiAirToWaterState zoneState) {
        switch (zoneState) {
            case OFF:
                return "_off";
            case MANU:
                return "_manu";
            case HOLIDAYS:
                return "_holiday";
            case AUTO:
                return "_timer";
            case ECO:
                return "_eco";
            case COMFORT:
                return "_comfort";
        }
        return null;
    }

    /**
     * Draws the Hue lamp state: the default name plus the bucketed level, then a filled circle in
     * the lamp colour at the centre, and the timer in minutes when it is non-zero.
     */
    public static Bitmap getImageForHueLight(Device device, HueColorState colorState,
                                             int hue, int saturation, int level, int temperature, int timer) {

        String resource = DeviceImageHelper.getDeviceDefaultResourceName(device);

        final float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        int valueForDeviceStateValue = DeviceStateUtils.getValueForDeviceStateValue(level);
        // The level is replaced by whatever DeviceStateUtils.getValueForDeviceStateValue returns,
        // so the drawable must be named with that value, e.g. "<default>_0".
        resource += ("_" + valueForDeviceStateValue);

        // A zero bucket returns the plain image with no colour circle and no timer.
        if (valueForDeviceStateValue == 0) {
            return DeviceImageHelper.getBitmapForResourceName(resource);
        }

        int id = getIdentifierForResourceName(resource);
        Log.i(TAG, "id " + id);
        if (id > 0) {
            // Decodes once to test for null and again to use the result, so a failed decode falls
            // back to the by-name path.
            if (DeviceImageHelper.getBitmap(id) == null) {
                return DeviceImageHelper.getBitmapForResourceName(resource);
            }
            Bitmap bitmap = DeviceImageHelper.getBitmap(id);
            Bitmap mutableBitmap = bitmap.copy(BITMAP_CONFIG, true);

            Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas tempCanvas = new Canvas(mutableBitmap);
            myPaint.setColor(getImageColorForHueLamp(colorState, hue, saturation, temperature));
            // The radius comes from the dsi_hue_circle_radius dimension, which getDimension
            // returns in pixels.
            tempCanvas.drawCircle(tempCanvas.getWidth() / 2, tempCanvas.getHeight() / 2, Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_hue_circle_radius), myPaint);

            if (timer != 0) {
                // timer / 60 is integer division before Math.round, so seconds are truncated to
                // whole minutes: 90 gives "1'" and 59 gives "0'".
                String time = Math.round(timer / 60) + "'";
                float timerX = bitmap.getWidth() * 6 / 8;
                float timerY = bitmap.getHeight() / 4;
                // Only exactly 600 seconds, shown as "10'", moves left from 3/4 to 3/5 of the
                // width to fit two digits; on a 100 px bitmap x goes from 75 to 60, with the
                // baseline at 25.
                if (timer == 600) {
                    timerX = bitmap.getWidth() * 3 / 5;
                }
                Paint paint = new Paint();
                paint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_12));
                paint.setColor(Color.BLACK);
                tempCanvas.drawText(time, timerX, timerY, paint);
            }

            return mutableBitmap;
        } else {
            return DeviceImageHelper.getBitmapForResourceName(resource);
        }
    }

    /**
     * HS uses hue in degrees and saturation as a percentage at full brightness, CT picks from the
     * temperature bar table, and any other state is treated like HS.
     */
    public static int getImageColorForHueLamp(HueColorState colorState, float hue, float saturation, int temperature) {

        int color;
        switch (colorState) {
            case HS:
                color = Color.HSVToColor(new float[]{hue, saturation / 100, 1f});
                break;
            case CT:
                int[] temperatureBarColors = DimmerHueHelper.getTemperatureBarColors();
                // Maps 2000 K to 6500 K onto index 256 down to 0: 2000 gives 256, 4250 gives 256 -
                // 128 = 128, and 6500 gives 0. Values outside that range are clamped, so the table
                // must hold at least 257 colours.
                int index = 256 - ((int) (((temperature - 2000) / 4500f) * 256f));
                color = temperatureBarColors[index < 0 ? 0 : index > 256 ? 256 : index];
                break;
            default:
                color = Color.HSVToColor(new float[]{hue, saturation / 100, 1f});
                break;

        }
        return color;
    }

    /**
     * Decodes the icon chosen by getImageResForHueType.
     */
    public static Bitmap getImageForHueType(HueLampType hueLampType, boolean isHueWidget) {
        int res = getImageResForHueType(hueLampType, isHueWidget);
        return DeviceImageHelper.getBitmap(res);
    }

    /**
     * isHueWidget selects the hue_widget_ variant; PHOENIX, CANDLE and any unlisted type always
     * get a widget icon whatever the flag.
     */
    public static int getImageResForHueType(HueLampType hueLampType, boolean isHueWidget) {

        int res;
        switch (hueLampType) {
            case HUE_BLOOM:
                res = isHueWidget ? R.drawable.hue_widget_icon_hue_bloom : R.drawable.icon_hue_bloom;
                break;
            case HUE_LAMP:
                res = isHueWidget ? R.drawable.hue_widget_icon_hue_lamp : R.drawable.icon_hue_lamp;
                break;
            case HUE_SPOT:
                res = isHueWidget ? R.drawable.hue_widget_icon_hue_spot : R.drawable.icon_hue_spot;
                break;
            case HUE_STRIP:
                res = isHueWidget ? R.drawable.hue_widget_icon_hue_lightstrips : R.drawable.icon_hue_lightstrips;
                break;
            case HUE_BEYOND_UP:

                res = isHueWidget ? R.drawable.hue_widget_icon_hue_beyond_up : R.drawable.icon_hue_beyond_up;
                break;
            case HUE_BEYOND_DOWN:

                res = isHueWidget ? R.drawable.hue_widget_icon_hue_beyond_down : R.drawable.icon_hue_beyond_down;
                break;
            case HUE_GO:
                res = isHueWidget ? R.drawable.hue_widget_icon_hue_go : R.drawable.icon_hue_go;
                break;
            case HUE_PHOENIX:
                res = R.drawable.hue_widget_icon_hue_phoenix;
                break;
            case HUE_CANDLE:
                res = R.drawable.hue_widget_icon_hue_candle;
                break;
            default:
                res = R.drawable.hue_widget_icon_hue_generic;
                break;
        }


        return res;
    }

    /**
     * OPENDOORS devices get "_opendoors" plus "_locked" or "_unlocked", while others reuse the
     * position names, "_100" for locked and "_0" for unlocked. UNKNOWN adds "_unknown" in both
     * cases, e.g. "<default>_opendoors_unknown", and unlisted states add nothing.
     */
    public static int getImageResForLockStates(Device device, LockStates lockStates) {

        String resource = DeviceImageHelper.getDeviceDefaultResourceName(device);
        boolean isOpendoors = device.isProtocol(Protocol.OPENDOORS);
        if (isOpendoors) {
            resource += ("_opendoors");
        }

        switch (lockStates) {
            case LOCKED:
                resource += isOpendoors ? "_locked" : "_100";
                break;
            case UNLOCKED:
                resource += isOpendoors ? "_unlocked" : "_0";
                break;
            case UNKNOWN:
                resource += "_unknown";
                break;
        }
        return DeviceImageHelper.getIdentifierForResourceName(resource);
    }

    /**
     * ON maps to "_100", and OFF and any other state to "_0"; a timer is drawn only when the state
     * is ON, the timer is non-zero and the drawable exists.
     */
    public static Bitmap getImageForOnOffState(Device device, OnOffState onOffState, int timer) {

        String resourceName = getDeviceDefaultResourceName(device);
        switch (onOffState) {
            case ON:
                resourceName += "_100";
                break;
            case OFF:
                resourceName += "_0";
                break;
            default:
                resourceName += "_0";
                break;
        }

        if (timer != 0 && onOffState == OnOffState.ON) {
            // Same truncating whole-minute text as the Hue path.
            String time = Math.round(timer / 60) + "'";

            int id = getIdentifierForResourceName(resourceName);
            Log.i(TAG, "id " + id);
            if (id > 0) {
                Bitmap bitmap = getBitmap(id);
                Bitmap mutableBitmap = bitmap.copy(BITMAP_CONFIG, true);

                // The default x is 1/10 of the width. StatefulOnOffLight moves right, to 4/5 for a
                // timer under 10 and to 2/3 otherwise, comparing the raw timer value rather than
                // the minutes.
                float timerX = bitmap.getWidth() / 10;
                float timerY = bitmap.getHeight()*3/4;
                if (device instanceof StatefulOnOffLight) {
                    if (timer < 10) {
                        timerX = bitmap.getWidth()*4/5;
                    } else {
                        timerX = bitmap.getWidth()*2/3;
                    }
                }
                // The baseline ends at 3/4 plus 1/8 of the height, each part rounded down by
                // integer division; on a 100 px bitmap, 75 + 12 gives 87.
                timerY = timerY + bitmap.getHeight()/8;
                Paint paint = new Paint();
                paint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_12));
                paint.setColor(Color.BLACK);

                Canvas tempCanvas = new Canvas(mutableBitmap);
                tempCanvas.drawText(time, timerX, timerY, paint);
                return mutableBitmap;
            }
        }

        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }

    /**
     * CLOSE maps to "_100" and OPEN to "_0", matching the position names; PEDESTRIAN and UNKNOWN
     * get named suffixes, and unlisted states add nothing.
     */
    public static int getImageForPortalStates(Device device, PortalStates portalState) {
        String resourceName = getDeviceDefaultResourceName(device);

        switch (portalState) {
            case CLOSE:
                resourceName += "_100";
                break;
            case OPEN:
                resourceName += "_0";
                break;
            case PEDESTRIAN:
                resourceName += "_pedestrian";
                break;
            case UNKNOWN:
                resourceName += "_unknown";
                break;
        }
        return getIdentifierForResourceName(resourceName);
    }

    /**
     * Only -1 is replaced, by 50, before bucketing; other values, including ones outside 0 to 100,
     * go to DeviceStateUtils as given.
     */
    public static int getImageForPosition(String resourceName, int position) {

        int valueForDeviceStateValue = DeviceStateUtils.getValueForDeviceStateValue(position == -1 ? 50 : position);
        String resource = resourceName + "_" + valueForDeviceStateValue;

        return getIdentifierForResourceName(resource);
    }

    public static int getImageForPosition(Device device, int position) {
        return getImageForPosition(device, position, false);
    }

    /**
     * The position is clamped before bucketing: below -1 becomes 0, above 100 becomes 100, and -1
     * becomes 50.
     */
    public static int getImageForPosition(Device device, int position, boolean isRocker) {

        String resourceName = getDeviceDefaultResourceName(device);

        if (position < -1) {
            position = 0;
        } else if (position > 100) {
            position = 100;
        } else if (position == -1) {
            position = 50;
        }

        // Rocker devices between 92 and 99 inclusive use the single "_rocker" drawable instead of
        // a bucketed one.
        if (isRocker && position >= 92 && position <= 99) {
            resourceName += "_rocker";
            return getIdentifierForResourceName(resourceName);
        }

        // Outside that window, a rocker ends with the same "_<bucket>" name as a non-rocker
        // device.
        if (isRocker && (position < 92 || position > 99)) {
            int valueForDeviceStateValue = DeviceStateUtils.getValueForDeviceStateValue(position);
            resourceName += "_" + valueForDeviceStateValue;
            return getIdentifierForResourceName(resourceName);
        }

        int valueForDeviceStateValue = DeviceStateUtils.getValueForDeviceStateValue(position);
        resourceName += "_" + valueForDeviceStateValue;
        return getIdentifierForResourceName(resourceName);
    }

    /**
     * Decodes the plain default image and writes the bucketed value as a percentage in a blue
     * tone; the value appears only as text and is not part of the name.
     */
    public static Bitmap getImageForVentilation(Device device, int values) {
        String resourceName = getDeviceDefaultResourceName(device);


        int valueForDeviceStateValue = DeviceStateUtils.getValueForDeviceStateValue(values);
        int id = getIdentifierForResourceName(resourceName);

        Bitmap backgroundBitmap = getBitmap(id);
        Bitmap newBitmap = backgroundBitmap.copy(BITMAP_CONFIG, true);

        Canvas tempCanvas = new Canvas(newBitmap);

        TextPaint borderPaint = new TextPaint();
        borderPaint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen
                .dsi_text_size_12));
        borderPaint.setColor(Color.parseColor("#5B8FCB"));
        borderPaint.setTypeface(Typeface.SANS_SERIF);

        String text = valueForDeviceStateValue + "%";
        // The text is centred by subtracting its measured width, with its baseline on the bitmap's
        // bottom edge.
        tempCanvas.drawText(text, (backgroundBitmap.getWidth() - borderPaint.measureText(text))
                / 2, backgroundBitmap.getHeight(), borderPaint);

        return newBitmap;
    }

    /**
     * Resolves only the id for the RTS state name, with no timer overlay.
     */
    public static int getImageForRTS(Device device, RTSState rtsState, RTSType rtsType) {

        String resourceName = getResourceNameForRTS(device, rtsState, rtsType);
        return getIdentifierForResourceName(resourceName);
    }

    /**
     * Draws a minute timer only when the timer is non-zero and the state is UP, MY or UNKNOWN;
     * DOWN and other states return the plain image.
     */
    public static Bitmap getImageForRTS(Device device, RTSState rtsState, RTSType rtsType, int timer) {
        String resourceName = getResourceNameForRTS(device, rtsState, rtsType);

        if (timer == 0 || !(rtsState == RTSState.UP || rtsState == RTSState.MY || rtsState == RTSState.UNKNOWN)) {

            return getBitmapForResourceName(resourceName);
        }

        // "\'" is a plain apostrophe, and the minutes are whole, by integer division as in the
        // other timer paths.
        String time = Math.round(timer / 60) + "\'";
        final float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;

        int id = getIdentifierForResourceName(resourceName);
        Log.i(TAG, "id " + id);
        if (id > 0) {
            Bitmap bitmap = getBitmap(id);
            Bitmap mutableBitmap = bitmap.copy(BITMAP_CONFIG, true);

            // Placement depends on device type: OnOffLight at 4/6 of the width and 4/5 of the
            // height, StatelessOnOff at 1/9, and others at 4/5 or 2/3 depending on whether the raw
            // timer is under 10.
            float timerX = bitmap.getWidth() / 9;
            float timerY = bitmap.getHeight()*3/4;

            float textSize = Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_12);
            if (device instanceof OnOffLight) {
                timerX = bitmap.getWidth()*4/6;
                timerY = bitmap.getHeight()*4/5;
            } else if (device instanceof StatelessOnOff) {
                timerX = bitmap.getWidth() / 9;
            } else {
                if (timer < 10) {
                    timerX = bitmap.getWidth()*4/5;
                } else {
                    timerX = bitmap.getWidth()*2/3;
                }
            }
            // Shifts the baseline down by 1/8 of the height; on an 80 px OnOffLight bitmap, 64 +
            // 10 gives 74.
            timerY = timerY + bitmap.getHeight()/8;

            Paint borderPaint = new Paint();
            borderPaint.setTextSize(textSize);
            borderPaint.setColor(Color.BLACK);

            Canvas tempCanvas = new Canvas(mutableBitmap);
            tempCanvas.drawText(time, timerX, timerY, borderPaint);
            return mutableBitmap;
        }

        return getBitmapForResourceName(resourceName);

    }

    /**
     * The suffix depends on both type and state: UP is "_up", "_open" or "_on", DOWN is "_down",
     * "_close" or "_off", and MY is always "_my". Other states and other types add nothing,
     * leaving the default name alone.
     */
    private static String getResourceNameForRTS(Device device, RTSState rtsState, RTSType rtsType) {
        String resourceName = getDeviceDefaultResourceName(device);

        if (rtsType == RTSType.UpDown) {
            switch (rtsState) {
                case UP:
                    resourceName += "_up";
                    break;
                case DOWN:
                    resourceName += "_down";
                    break;
                case MY:
                    resourceName += "_my";
                    break;
            }
        } else if (rtsType == RTSType.OpenClose) {
            switch (rtsState) {
                case UP:
                    resourceName += "_open";
                    break;
                case DOWN:
                    resourceName += "_close";
                    break;
                case MY:
                    resourceName += "_my";
                    break;
            }
        } else if (rtsType == RTSType.OnOff) {
            switch (rtsState) {
                case UP:
                    resourceName += "_on";
                    break;
                case DOWN:
                    resourceName += "_off";
                    break;
                case MY:
                    resourceName += "_my";
                    break;
            }
        }

        return resourceName;
    }

    /**
     * Plain decode by id, used when up and down marks are requested.
     */
    private static Bitmap getRtsNormalUpDown(int id) {
        return getBitmap(id);
    }

    /**
     * Both branches decode the group's default drawable. The id path is taken only when up/down is
     * requested and the id is positive, since getBitmap returns null for 0.
     */
    public static Bitmap getVirtualImageWithUpDown(TGroupDevice device, boolean withUpDown) {

        String resourceName = getDeviceDefaultResourceName(device);
        int id = getIdentifierForResourceName(resourceName);
        Bitmap bitmap;
        if (!withUpDown || id <= 0) {
            bitmap = getBitmapForResourceName(resourceName);
        } else {
            bitmap = getRtsNormalUpDown(id);
        }
        return bitmap;
    }

}
