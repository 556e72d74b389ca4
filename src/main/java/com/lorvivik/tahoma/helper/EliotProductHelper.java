/*
 * Recognizes refresh commands on ELIOT-protocol devices and supplies their localized label.
 */
package com.lorvivik.tahoma.helper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

public class EliotProductHelper {

    /**
     * True only when the device is ELIOT and any command of the action is named "refreshState",
     * ignoring case. The device must be non-null; a null action or empty command list gives false.
     */
    public static boolean IsRefreshCommand(Device device, Action action){

        if(device.isProtocol(Protocol.ELIOT)){
            if(action != null && action.getCommands() != null && action.getCommands().size() != 0){
                for(Command command : action.getCommands()){
                    if(command.getCommandName().equalsIgnoreCase("refreshState")){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static String getRefreshLabel(){
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_refreshstate);
    }
}
