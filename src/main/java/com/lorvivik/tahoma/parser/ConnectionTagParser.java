/*
 * Turns a semicolon-separated tag string into a ConnectionInputContent that holds a hardware
 * address, a network name, a passkey and a fixed encryption type. It returns null when the string
 * has too few fields. Each call to parse does all the work, and the parser keeps no state between
 * calls.
 */
package com.lorvivik.tahoma.parser;

import android.util.Log;

import com.lorvivik.tahoma.models.ConnectionInputContent;

/**
 * Parses a connection tag string whose fields are separated by ';'
 * (header;mac;...;ssid;passkey).
 */
public class ConnectionTagParser {
    private static final String TAG = ConnectionTagParser.class.getSimpleName();

    public ConnectionTagParser() {
    }

    public ConnectionInputContent parse(final String ntagData) {
        ConnectionInputContent connectionParameters = null;
        String pkg[];
        String mac;
        String ssid;
        String passkey;
        String encryptionKey = "WPA"; // always WPA

        // split drops trailing empty strings, so "h;m;x;s;" yields only four fields and the method
        // returns null; a null input throws here.
        pkg = ntagData.split(";");
        if (pkg.length >= 5) {
            // Fields 0 and 2 are not read, nor are any fields after index 4.
            mac = pkg[1];
            ssid = pkg[3];
            passkey = pkg[4];

            if (mac != null) {
                // a 12-character mac address is regrouped as xxxx-xxxx-xxxx
                mac = mac.trim();
                if (mac.length() == 12) {
                    // For example "001122AABBCC" becomes "0011-22AA-BBCC"; a trimmed address of
                    // any other length is kept as it is.
                    String macAddressSplit[] = new String[]{mac.substring(0, 4), mac.substring(4, 8), mac.substring(8)};
                    mac = macAddressSplit[0] + "-" + macAddressSplit[1] + "-" + macAddressSplit[2];
                }
            }

            if (ssid != null) {
                ssid = ssid.trim();
            }

            if (passkey != null) {
                passkey = passkey.trim();
            }

            connectionParameters = new ConnectionInputContent(mac, ssid, passkey, encryptionKey);
            Log.i(TAG, "Connection TAG content : " + connectionParameters.toString());
        }
        return connectionParameters;
    }
}
