/*
 * Adapts a dimmable light to the app's device interfaces: it draws the state image, opens a
 * DimmerLightView to edit an action, names actions and sends intensity commands taken from the
 * view. Values come from live state when no action is given and from the action otherwise. On
 * Z-Wave devices an intensity of 99 is treated as 100 for images and labels. On Eliot devices,
 * each intensity change is sent together with a refresh-state DelayCommand. getCommandForIntensity
 * builds a raw command list whose timer sits in the second parameter, the slot getTimer reads
 * back.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DimmerLightView;
import com.lorvivik.tahoma.helper.EliotProductHelper;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TDimmerLight extends DimmerLight implements TDevice<DimmerLightView>, ITimerDevice {

    public TDimmerLight(final JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType leverType) {
        // Intensity, timer and on/off state are each taken from live state when there is no
        // action, or from the action when there is one.
        int state;
        if (action == null) {
            state = getCurrentIntensity();
        } else {
            state = getIntensityFromAction(action);
        }

        int timer = 0;
        if (action == null) {
            timer = getTimer();
        } else {
            timer = getTimerForAction(action);
        }

        EPOSDevicesStates.OnOffState onOffState = EPOSDevicesStates.OnOffState.ON;
        if (action == null) {
            onOffState = getCurrentOnOffState();
        } else {
            onOffState = getOnOffStateFromAction(action);
        }

        // A Z-Wave intensity of 99 is drawn with the 100 image; any other value or protocol passes
        // through unchanged.
        return getImageForDimmerLightPosition(this, (isProtocol(Protocol.ZWAVE) && state == 99) ? 100 : state, timer, onOffState);
    }

    @Override
    public View getControlViewForAction(final Context context, final Action action, SteerType leverType) {
        return new DimmerLightView(context).initializeWithAction(this, action, leverType);

    }

    @Override
    public boolean isCancelOnlyDevice(SteerType leverType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType leverType) {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType leverType) {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getTimer() {
        // Same scan as the hue lights: it takes the first setIntensityWithTimer among the
        // executing actions and uses its second parameter as the duration. It returns 0 if there
        // is none, or if an action with a null command list is reached first.
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }

        for (Action action : actions)
        {
            List<Command> commands = action.getCommands();
            if (commands == null) {
                return 0;
            }

            for (Command command : commands) {
                if (command.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> params = command.getParameters();
                    if (params != null && params.size() > 1) {

                        // Integer.parseInt throws NumberFormatException on a non-numeric value.
                        final int time = Integer.parseInt(params.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", time);
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }


    @Override
    public String getActionName(Action action, boolean shortForm, SDeviceExtra extra) {
        // Actions that EliotProductHelper identifies as refreshes get its refresh label instead of
        // an intensity text.
        if (EliotProductHelper.IsRefreshCommand(this, action)) {
            return DeviceHelper.getLabelForDeviceView(this, EliotProductHelper.getRefreshLabel(), shortForm);
        }
        final int intensity = getIntensityFromAction(action);
        EPOSDevicesStates.OnOffState onOff = getOnOffStateFromAction(action);
        // Unlike update, which always passes ON, the label here uses the on/off state stored in
        // the action.
        String commandLabel = DimmerLightView.getCommandLabel(intensity, DeviceHelper.getTimerFromAction(action), onOff);
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel, shortForm);

        return commandLabel;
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
    public void update(DimmerLightView viewI) {
        int intensity = viewI.getIntensity();

        // A Z-Wave intensity of 99 becomes 100 before the label is built.
        if (isProtocol(Protocol.ZWAVE) && intensity == 99) {
            intensity = 100;
        }
        int timeInSeconds = viewI.getTimeInSeconds();
        String commandLabel = DimmerLightView.getCommandLabel(intensity, timeInSeconds, EPOSDevicesStates.OnOffState.ON);
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        if (isProtocol(Protocol.ELIOT)) {
            List<DelayCommand> commands = new ArrayList<DelayCommand>(1);

            // The refresh-state command is wrapped in a DelayCommand for the Eliot protocol with
            // the refresh label and the last argument 12, and it is sent together with the
            // intensity.
            DelayCommand refreshCommand = new DelayCommand(DeviceCommandUtils.getCommandForRefreshState(), Protocol.ELIOT, EliotProductHelper.getRefreshLabel(), 12);
            commands.add(refreshCommand);

            // Eliot devices receive the adjusted intensity.
            applySetIntensity(intensity, timeInSeconds, commands, commandLabel);
        } else {
            // Other protocols are sent the view's unadjusted intensity, so on Z-Wave a 99 is sent
            // as 99 while the label shows 100.
            applySetIntensity(viewI.getIntensity(), timeInSeconds, commandLabel);
        }


    }

    /**
     * Returns one intensity command, followed by a refresh-state command when addRefreshState is
     * true. Intensity 0 gives "off" with no parameters. Otherwise the command is "setIntensity"
     * with the intensity, or "setIntensityWithTimer" with intensity, timer and a fixed 0 when
     * timerSeconds is non-zero. For example, (true, 50, 120) gives [setIntensityWithTimer(50, 120,
     * 0), refresh].
     */
    public static List<Command> getCommandForIntensity(boolean addRefreshState, int intensityForCommand, int timerSeconds) {
        List<Command> commands = new ArrayList<Command>();

        Command intensityCommand = new Command();

        // With intensity 0 the timer is ignored entirely.
        if (intensityForCommand == 0) {
            intensityCommand.setCommandName("off");
        } else {
            CommandParameter paramsIntensity = new CommandParameter();
            paramsIntensity.setType(CommandParameter.Type.INTEGER.toString());
            paramsIntensity.setValue(intensityForCommand);
            intensityCommand.addParameter(paramsIntensity);

            if (timerSeconds != 0) {
                intensityCommand.setCommandName("setIntensityWithTimer");

                CommandParameter paramsTimer = new CommandParameter();
                paramsTimer.setType(CommandParameter.Type.INTEGER.toString());
                paramsTimer.setValue(timerSeconds);
                intensityCommand.addParameter(paramsTimer);

                // Parameter order matters: getTimer reads the duration from index 1, the timer
                // added just above.
                CommandParameter paramsPause = new CommandParameter("0", CommandParameter.Type.INTEGER.toString());
                intensityCommand.addParameter(paramsPause);
            } else {
                intensityCommand.setCommandName("setIntensity");
            }
        }


        commands.add(intensityCommand);

        if (addRefreshState) {
            Command refreshCommand = DeviceCommandUtils.getCommandForRefreshState();
            commands.add(refreshCommand);
        }
        return commands;
    }

    /**
     * Chooses the image by resource name. Off gives the "_0" variant; otherwise the name gets the
     * mapped intensity value as a suffix, and the minutes are drawn on top when a timer runs.
     */
    private static Bitmap getImageForDimmerLightPosition(Device device,  int state, int timer, EPOSDevicesStates.OnOffState onOffState) {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);

        // Off takes priority over intensity and timer, so an off image never carries timer text.
        if (onOffState == EPOSDevicesStates.OnOffState.OFF) {
            return DeviceImageHelper.getBitmapForResourceName(resourceName + "_0");
        }

        resourceName += "_" + DeviceStateUtils.getValueForDeviceStateValue(state);

        if (timer != 0) {
            // timer / 60 is integer division, so minutes are truncated before rounding: 90 s shows
            // 1' and 59 s shows 0'.
            String timerFormatted = "" + Math.round(timer / 60) + "'";

            float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;

            int id = DeviceImageHelper.getIdentifierForResourceName(resourceName);
            // If no resource matches the name, the timer text is dropped and the plain lookup
            // below is returned.
            if (id > 0) {
                // The loaded image is copied as mutable because constructing a Canvas on an
                // immutable bitmap throws IllegalStateException.
                Bitmap bitmap = DeviceImageHelper.getBitmap(id).copy(DeviceImageHelper.BITMAP_CONFIG, true);

                int paddingTop = bitmap.getHeight() / 5;
                // The text goes at 5/6 of the width when timer is under 10, otherwise at 4/6; a
                // 120-pixel-wide image gives x = 100 or 80.
                float xPos = timer < 10 ? (bitmap.getWidth() * 5 / 6) : (bitmap.getWidth() * 4 / 6);
                // y is height/5 + height/8, using integer division in both terms; for example, 24
                // + 15 = 39 for a 120-pixel-tall image.
                float yPos = paddingTop + bitmap.getHeight() / 8;

                Paint paint = new Paint();
                final float textSize = Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_16);
                paint.setTextSize(textSize);
                paint.setColor(Color.BLACK);

                Canvas canvas = new Canvas(bitmap);
                canvas.drawText(timerFormatted, xPos, yPos, paint);


                return bitmap;
            }
        }
        // Reached when no timer runs, or when the resource id lookup found nothing.
        return  DeviceImageHelper.getBitmapForResourceName(resourceName);
    }
}
