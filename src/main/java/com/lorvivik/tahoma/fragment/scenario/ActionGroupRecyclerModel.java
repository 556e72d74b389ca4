/*
 * Holds the display state of one action group row: its title, identifier, whether it is running,
 * and whether the row uses the scheduled layout.
 */
package com.lorvivik.tahoma.fragment.scenario;

public class ActionGroupRecyclerModel
{

    public String title;
    public boolean isExecuting = false;
    public String actionGroupOID;
    public boolean isScheduledLayout = false;

    /**
     * Sets only the layout flag and identifier, so title stays null and isExecuting stays false.
     */
    public ActionGroupRecyclerModel(boolean isScheduledLayout, String actionGroupOID)
    {
        this.isScheduledLayout = isScheduledLayout;
        this.actionGroupOID = actionGroupOID;
    }

    public ActionGroupRecyclerModel(String title, String actionGroupOID, boolean isExecuting)
    {
        this.title = title;
        this.actionGroupOID = actionGroupOID;
        this.isExecuting = isExecuting;
    }
}
