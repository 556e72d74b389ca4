/*
 * Adapts a media renderer, made of grouped speaker zones, to the app's device interface. getLabel
 * builds a group title from the zone names of every device that shares this device's group id when
 * this device is the coordinator. getActionName scans an action's commands for pause, group volume
 * or play URI. Images switch between an idle and a playing drawable. update does nothing, so this
 * class never turns view changes into commands.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MediaRenderer;
import com.drarefen.epos.manager.EPMediaRendererManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSSonos;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.mediaRenderer.MediaRendererView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.List;

import org.json.JSONObject;

public class TMediaRenderer extends MediaRenderer implements TDevice<MediaRendererView> {
    public TMediaRenderer(JSONObject json) {
        super(json);
    }

    @Override
    public String getLabel() {
        // Only a coordinator shows a combined group title; any other member shows just its own
        // zone name.
        if (isCoordinator()) {
            List<Device> list = EPMediaRendererManager.Companion.getInstance().getAllDevicesFromGroup(getGroupId());
            StringBuilder sb = new StringBuilder(super.getSonosZoneName());

            // This device is skipped by a case-insensitive URL match, so a coordinator "Kitchen"
            // grouped with "Den" builds "Kitchen + Den".
            for (Device device : list) {
                if (!device.getDeviceUrl().equalsIgnoreCase(getDeviceUrl())) {
                    sb.append(" + ").append(((MediaRenderer) device).getSonosZoneName());
                }
            }

            // Titles under 20 characters are shown in full; otherwise only the first name and a
            // count remain. For example, "Living Room + Kitchen" is 21 characters, so with a
            // two-device list it becomes "Living Room + 1".
            if (sb.length() < 20) {
                return sb.toString();
            } else {
                return super.getSonosZoneName() + " + " + (list.size() - 1);
            }
        } else {
            return this.getSonosZoneName();
        }
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, steerType));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A missing action or a pause action shows the idle image; any other action shows the
        // playing image.
        if (action == null || isPauseAction(action)) {
            return R.drawable.device_state_mediarenderer;
        } else {
            return R.drawable.device_state_mediarenderer_playing;
        }
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return (new MediaRendererView(context)).initializeWithAction(this, action, steerType);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSSonos();
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        // Reported as cancel-only for every steer type.
        return true;
    }

    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra extra) {
        String label = null;

        // Returns null when the action or its command list is null, or when no command matches any
        // of the three names below.
        if (action == null) return label;

        List<Command> commands = action.getCommands();

        if (commands == null) return label;

        // The first matching command in list order decides the label; later commands are not
        // examined.
        for (Command command : commands) {

            if (command.getCommandName().equals(EPOSDevicesStates.MediaRendererAction.PAUSE.toString())) {
                label = TMediaRenderer.getStringForMode(EPOSDevicesStates.MediaRendererAction.PAUSE);

                return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
            } else if (command.getCommandName().equals("setGroupVolume")) {
                // The "${volume}" placeholder is replaced with the first parameter's value, so a
                // value of 30 gives the volume string with "30" in place. The command must carry
                // at least one parameter.
                String labelSetVolume = Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_setvolume);
                label = labelSetVolume.replace("${volume}", "" + command.getParameters().get(0).getValue());

                return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
            } else if (command.getCommandName().equals("playURI")) {
                label = TMediaRenderer.getStringForMode(EPOSDevicesStates.MediaRendererAction.PLAY);

                return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
            }
        }

        return label;
    }

    /**
     * Maps each playback action to a localized string through the app's global context; constants
     * not listed fall to the default branch.
     */
    public static String getStringForMode(EPOSDevicesStates.MediaRendererAction mediaRendererAction) {
        switch (mediaRendererAction) {
            case PLAY:
                return Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_play);
            case PAUSE:
                return Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_pause);
            case REWIND:
                return Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_rewind);
            case PREVIOUS:
                return Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_previous);
            case NEXT:
                return Tahoma.CONTEXT.getString(R.string.tahoma_view_sound_sound_js_commands_next);
            case STOP:
                return Tahoma.CONTEXT.getString(R.string.vendor_mediarenderer_sonos_js_commands_stop);
            default:
                return Tahoma.CONTEXT.getString(-1);
        }
    }

    /**
     * Left empty: changes made in the view are not sent as commands from here.
     */
    @Override
    public void update(MediaRendererView mediaRendererView) {
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_contact;
    }
}
