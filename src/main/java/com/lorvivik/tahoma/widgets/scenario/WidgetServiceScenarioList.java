/*
 * Hands the widget host a ViewFactoryScenarioList built from the application context and the
 * binding intent, which carries the widget id that the provider placed in EXTRA_APPWIDGET_ID.
 */
package com.lorvivik.tahoma.widgets.scenario;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetServiceScenarioList extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        return new ViewFactoryScenarioList(this.getApplicationContext(), intent);
    }
}
