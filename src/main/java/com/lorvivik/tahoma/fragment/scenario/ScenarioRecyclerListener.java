/*
 * Callbacks a scenario row sends for a launch, a scheduled launch with a time, the schedule
 * toggle, edit and delete.
 */
package com.lorvivik.tahoma.fragment.scenario;

public interface ScenarioRecyclerListener {
    public void onScenarioClicked(ActionGroupRecyclerModel modele, int pos,boolean isScheduled, long time);
    public void onScheduledClicked(ActionGroupRecyclerModel model, int pos);
    public void onEditClicked(ActionGroupRecyclerModel model, int pos);
    public void onDeleteClicked(ActionGroupRecyclerModel model, int pos);

}
