/*
 * Holds one scenario row for the widget, made of a label, an oid and a hidden flag, and
 * round-trips it through JSON under the keys label, oid and hide.
 */
package com.lorvivik.tahoma.widgets.scenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItemWidgetScenario {
    public String label;
    public String oid;
    public boolean isHidden = false;

    public ListItemWidgetScenario() { }

    public ListItemWidgetScenario(String label, String oid) {
        this.label = label;
        this.oid = oid;
    }

    /**
     * A null object leaves every default in place; optString turns a missing label or oid into an
     * empty string, and a missing hide reads as false.
     */
    public ListItemWidgetScenario(JSONObject jo) {
        if (jo == null) {
            return;
        }

        label = jo.optString("label");
        oid = jo.optString("oid");
        isHidden = jo.optBoolean("hide", false);
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("label", label);
            json.put("oid", oid);
            json.put("hide", isHidden);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws.
        return "";
    }
}
