/*
 * Drives the scenario list home-screen widget through broadcasts. onUpdate builds each instance's
 * views: a list backed by WidgetServiceScenarioList, a refresh-time caption, an ACTION_LAUNCH
 * click template for the rows and an ACTION_RELOAD button. onReceive dispatches the custom
 * actions. RELOAD fetches the action groups with the stored credentials and saves them to
 * preferences through WidgetScenarioManager, and LAUNCH starts one scenario by oid. REFRESH and
 * ERROR rewrite only the caption on every instance. A failed authentication during a reload
 * broadcasts ACTION_ERROR back to this same provider, so state travels through intents and
 * preferences rather than through fields.
 */
package com.lorvivik.tahoma.widgets.scenario;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.extensionOperation.ExtensionActionGroupOperation;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.ExtensionManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.extension.ToastExtKt;
import com.lorvivik.tahoma.utils.DateUtils;
import com.lorvivik.tahoma.widgets.manager.WidgetScenarioManager;

import java.util.List;

public class WidgetProviderScenarioList extends AppWidgetProvider {


    /**
     * Used both in the row fill-in intents and in the heading broadcasts, so ACTION_LAUNCH reads
     * the oid from a single key either way.
     */
    public static final String EXTRA_OID =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.EXTRA_OID";

    public static final String EXTRA_LABEL =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.EXTRA_LABEL";

    public static final String ACTION_LAUNCH =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.ACTION_LAUNCH";

    public static final String ACTION_ERROR =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.ACTION_ERROR";

    public static final String ACTION_REFRESH =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.ACTION_REFRESH";

    public static final String ACTION_RELOAD =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.ACTION_RELOAD";

    /**
     * Holds wall-clock milliseconds; sendError stores System.currentTimeMillis() here.
     */
    public static final String EXTRA_REFRESH_TIME =
            "com.lorvivik.connexoon_access.widgets.AppAmbianceWidgetProvider.EXTRA_REFRESH_TIME";

    /**
     * Caption prefix placed before the formatted time.
     */
    private String lastUpdated = "updated : ";
    /**
     * Caption shown when no refresh time is stored, and after an error.
     */
    private String refresh = "refresh ";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches standard widget broadcasts such as APPWIDGET_UPDATE to
        // onUpdate, so those pass through here before the custom action checks.
        super.onReceive(context, intent);

        if (intent.getAction() == null) {
            return;
        }

        Long refreshTime;

        // Defaults to 0 when the extra is absent.
        refreshTime = intent.getLongExtra(EXTRA_REFRESH_TIME, 0);



        // Action names are matched ignoring case.
        if (intent.getAction().equalsIgnoreCase(ACTION_REFRESH)) {
            String time = DateUtils.getFormattedForWidgetUpdate(refreshTime);
            RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_scenario_list);
            rViews.setTextViewText(R.id.refresh_time, lastUpdated + time);
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderScenarioList.class));
            // A partial update changes only the caption. A full update with this bare layout would
            // drop the list adapter and the click intents set in updateWidgetListView.
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(ids, rViews);

        } else if (intent.getAction().equalsIgnoreCase(ACTION_LAUNCH)) {
            // For a row tap these extras come from the fill-in merged into the template; for a
            // heading tap they come from the intent built in the factory.
            launchScenario(intent.getStringExtra(EXTRA_OID), intent.getStringExtra(EXTRA_LABEL));

        } else if (intent.getAction().equalsIgnoreCase(ACTION_ERROR)) {
            RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_scenario_list);
            rViews.setTextViewText(R.id.refresh_time, refresh);
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProviderScenarioList.class));
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(ids, rViews);

        } else if (intent.getAction().equalsIgnoreCase(ACTION_RELOAD)) {
            refreshRequest(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Each widget id gets its own views, because the service intent embeds that id.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteView = updateWidgetListView(context, appWidgetIds[i]);
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout_scenario_list);
        Intent svcIntent = new Intent(context, WidgetServiceScenarioList.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent's own URI becomes its data, so service intents that differ only in widget id
        // stay distinct. Extras alone do not make two intents differ when the system matches them.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteView.setRemoteAdapter(R.id.listViewWidget, svcIntent);
        // The empty view shows while the adapter reports zero rows.
        remoteView.setEmptyView(R.id.listViewWidget, R.id.empty_view);

        Log.d("WWW","return view");
        // The stored refresh time is a string of milliseconds; a value that is not a number makes
        // Long.parseLong throw.
        if (WidgetScenarioManager.getInstance().getLastRefreshTime(context) == null) {
            remoteView.setTextViewText(R.id.refresh_time, refresh);
        } else {
            String time = DateUtils.getFormattedForWidgetUpdate(Long.parseLong(WidgetScenarioManager.getInstance().getLastRefreshTime(context)));
            remoteView.setTextViewText(R.id.refresh_time, lastUpdated + time);
        }

        // Intents
        // To launch scenario
        final Intent onItemClick = new Intent(context, WidgetProviderScenarioList.class);
        onItemClick.setAction(WidgetProviderScenarioList.ACTION_LAUNCH);
        onItemClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The template must be mutable so the host can merge each row's fill-in extras into it.
        PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onItemClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // click template for the list items
        remoteView.setPendingIntentTemplate(R.id.listViewWidget, onClickPendingIntent);


        // To reload
        final Intent onReloadClick = new Intent(context, WidgetProviderScenarioList.class);
        onReloadClick.setAction(WidgetProviderScenarioList.ACTION_RELOAD);
        onReloadClick.putExtra("extras", "extras");
        // Shares request code 0 with the click template but has a different action, so the two
        // remain separate PendingIntents.
        PendingIntent reloadIntentClick = PendingIntent.getBroadcast(context, 0, onReloadClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.refresh, reloadIntentClick);

        return remoteView;
    }


    /**
     * Returns null when no server is selected. Otherwise it points ExtensionManager at that server
     * and returns the login, chosen by the offline state, followed by the password.
     */
    private String[] initializeExtensionManager() {
        String serverUid = LocalPreferenceManager.getInstance().getSelectedServer();
        if (StringUtils.isEmpty(serverUid)) {
            return null;
        }

        ExtensionManager.getInstance().setEposServer(serverUid);

        return new String[]{LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine()),
                LocalPreferenceManager.getInstance().getPassword()
        };
    }


    /**
     * The server is selected before the oid is checked, so an empty oid still leaves
     * ExtensionManager pointed at the stored server. The toast text is fixed and appears only when
     * a label is present.
     */
    private void launchScenario(String oid, String label) {
        String[] log = initializeExtensionManager();
        if (log == null) {
            return;
        }

        if (StringUtils.isEmpty(oid)) {
            return;
        }
        ExtensionManager.getInstance().connectWithLoginAndLaunchActionGroup(log[0], log[1], oid);

        if (!StringUtils.isEmpty(label)) {
            ToastExtKt.toastShort("launch scenario ", Tahoma.CONTEXT);
        }
    }

    /**
     * Runs asynchronously: onSuccess saves the fetched list to preferences, and an authentication
     * failure sends ACTION_ERROR so the caption falls back to the refresh text. The other
     * callbacks do nothing here.
     */
    private void refreshRequest(Context context) {
        String[] log = initializeExtensionManager();
        if (log == null) {
            return;
        }

        ExtensionActionGroupOperation.getInstance().startGetActionGroups(log[0], log[1], new ExtensionActionGroupOperation.ExtensionActionGroupOperationListener() {
            @Override
            public void onAuthenticationFailed(AuthenticationManager authenticationManager, InitManager.InitError initError) {
                sendError(context);
            }

            @Override
            public void onExecutionFailed(String actionGroupOid, String reason) {
            }

            @Override
            public void onExecutionSuccess(String actionGroupOid, String executionId, int code) {
            }

            @Override
            public void onSuccess(List<ActionGroup> actionGroupsList) {
                WidgetScenarioManager.getInstance().saveListToPref(context, actionGroupsList);
            }

            @Override
            public void onGetScheduledSuccess(List<ScheduledActionGroup> scheduledActionGroups) {

            }

            @Override
            public void onStopExecutionSuccess(String actionGroupOid) {

            }
        });
    }

    /**
     * Broadcasts ACTION_ERROR to this provider with the current time and all its widget ids;
     * onReceive handles it by resetting the caption on every instance.
     */
    private void sendError(Context context) {


        Intent intent = new Intent(Tahoma.CONTEXT, WidgetProviderScenarioList.class);
        intent.setAction(WidgetProviderScenarioList.ACTION_ERROR);
        intent.putExtra(WidgetProviderScenarioList.EXTRA_REFRESH_TIME, System.currentTimeMillis());
        AppWidgetManager aWManager = AppWidgetManager.getInstance(context);
        int[] ids = aWManager.getAppWidgetIds(new ComponentName(context, WidgetProviderScenarioList.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);

    }
}
