/*
 * Venetian blind view whose command and label switch to the device's "my" position whenever
 * isMySelected() is true; otherwise it uses the parent view's command and label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindWithWP2;

import java.util.ArrayList;

public class PositionableExteriorVenetianBlindWithWP2View extends PositionableExteriorVenetianBlindView {

    public PositionableExteriorVenetianBlindWithWP2View(Context context) {
        super(context);
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The "my" command takes no position values; the label likewise passes fixed 0, 0 and
        // true.
        if (isMySelected()) {
            ArrayList<Command> commands = new ArrayList<Command>(1);
            Command command = DeviceCommandUtils.getCommandForMyPositionWP2();
            commands.add(command);
            return commands;
        }
        return super.getCommand();
    }

    @Override
    public String getLabelActionGroup() {
        if (isMySelected()) {
            return TPositionableExteriorVenetianBlindWithWP2.getCommandLabel(0, 0, true);
        }
        return super.getLabelActionGroup();
    }
}
