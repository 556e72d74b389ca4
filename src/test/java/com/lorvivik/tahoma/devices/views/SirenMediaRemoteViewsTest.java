/*
 * Runs the app offline: setUp creates the request manager, sets the agent offline, initialises its
 * managers and gives the dashboard an empty history, and tearDown undoes each of these static
 * changes. Taps on buttons that act at once are read back from DashboardManager's current
 * executions, and scenario views are read through their command list. Devices come from
 * ClimateControlViewsTest's helpers, or from TaHomaDeviceFactory with a command definition or
 * remote attributes added to the described JSON.
 */
package com.lorvivik.tahoma.devices.views;

import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.commands;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.described;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.device;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.MediaRenderer;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.MediaRendererFavourite;
import com.drarefen.epos.requests.EPRequestManager;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory;
import com.lorvivik.tahoma.devices.views.mediaRenderer.MediaRendererFavouriteDialog;
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayKeyGoView;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sirens, media players and remotes. Their buttons act at once: offline, what a tap sends
 * shows in the box's current executions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SirenMediaRemoteViewsTest
{
    private Context context;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        Tahoma.CONTEXT = context;
        EPRequestManager.createInstance(context);
        EPOSAgent.setIsOffLine(true);
        EPOSAgent.initializeManagers();
        // An empty history is set so each test starts with the dashboard holding no past
        // executions.
        DashboardManager.getInstance().setHistoryNoProcess(new ArrayList<>());
    }

    @After
    public void tearDown()
    {
        // Clears the fake event poll before the managers are cleared, then leaves offline mode, so
        // no static setting carries into the next test class.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setFakeEventPoll(null);
        EPOSAgent.clearManagers();
        EPOSAgent.setIsOffLine(false);
    }

    /**
     * Flattens every execution, action group, action and command into one list of command names in
     * the order the dashboard returns them; with no executions the list is empty.
     */
    private static List<String> sentCommandNames()
    {
        List<String> names = new ArrayList<>();
        for (Execution execution : DashboardManager.getInstance().getCurrentExecutions())
        {
            for (ActionGroup group : execution.getActionGroups())
            {
                for (Action action : group.getActions())
                {
                    for (Command command : action.getCommands())
                    {
                        names.add(command.getCommandName());
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void sirenTappedRingsAtOnce() throws Exception
    {
        // sending puts ringWithSingleSimpleSequence into the device definition, the command the
        // tap is expected to send.
        View view = open(context, sending("io://1234-5678-9012/40", "IOSiren", "ringWithSingleSimpleSequence", "core:OnOffState", "off"), SteerType.SteerTypeExecution);

        view.findViewById(R.id.image_center).performClick();

        // The command both reaches the current executions and stays as the view's first command.
        assertTrue(sentCommandNames().contains("ringWithSingleSimpleSequence"));
        assertEquals("ringWithSingleSimpleSequence", commands(view).get(0).getCommandName());
    }

    @Test
    public void interiorAndExteriorSirensOpenTheirOwnViews() throws Exception
    {
        // Scenario steer type for both sirens; each widget name must open its own view class,
        // checked below.
        View interior = open(context, device("io://1234-5678-9012/45", "StatefullInteriorSiren", new JSONArray()), SteerType.SteerTypeScenario);
        View exterior = open(context, device("io://1234-5678-9012/46", "StatellessExteriorSiren", new JSONArray()), SteerType.SteerTypeScenario);

        assertTrue(interior instanceof StatefullInteriorSirenView);
        assertTrue(exterior instanceof StatelessExteriorSirenView);
        interior.findViewById(R.id.image_center).performClick();
        // In a scenario the interior siren's tap gives setSirenStatus as the view's command.
        assertEquals("setSirenStatus", commands(interior).get(0).getCommandName());
    }

    @Test
    public void sirensTappedInAScenarioRingAsTheyShowAndSayTest() throws Exception
    {
        List<String> sent = new ArrayList<>();
        View interior = open(context, device("io://1234-5678-9012/47", "StatefullInteriorSiren", new JSONArray()), SteerType.SteerTypeScenario);
        View exterior = open(context, device("io://1234-5678-9012/48", "StatellessExteriorSiren", new JSONArray()), SteerType.SteerTypeScenario);
        for (View siren : new View[]{interior, exterior})
        {
            // The tap shows the siren ringing, with "stop" to end it.
            siren.findViewById(R.id.image_center).performClick();
            // Each entry joins the first parameter of the first command with the view's label, so
            // both sirens must give on followed by the test label string.
            sent.add(commands(siren).get(0).getParameters().get(0).getValue() + " " + ((DeviceView) siren).getLabelActionGroup());
        }

        String ring = "on " + context.getString(R.string.tahoma_view_securekit_securekit_js_settings_test);
        assertEquals(Arrays.asList(ring, ring), sent);
    }

    @Test
    public void favouriteListKeepsTheTickedFavouriteWhenARowIsReused() throws Exception
    {
        String url = "sonos://1234-5678-9012/49";
        MediaRenderer player = (MediaRenderer) device(url, "MediaRenderer", new JSONArray());
        // Two favourites for the same player, with the album passed to the dialog as the one
        // already chosen; chosen collects what the OK button hands back.
        MediaRendererFavourite radio = new MediaRendererFavourite("x-sonosapi-radio:one", "", url);
        MediaRendererFavourite album = new MediaRendererFavourite("x-file-cifs:album", "", url);
        List<MediaRendererFavourite> chosen = new ArrayList<>();
        MediaRendererFavouriteDialog dialog = new MediaRendererFavouriteDialog(context, player, album, chosen::add);
        EventPoll favourites = new EventPoll();
        favourites.setDeviceUrl(url);
        favourites.setEventName("UPnPControlSonosFavoritesEvent");
        favourites.setMediaRendererFavourites(Arrays.asList(radio, album));
        // The favourites reach the dialog as a player event for this URL, which fills its list.
        dialog.onMediaRendererEvent(url, favourites);

        // The list scrolls: the radio's row leaves the screen and comes back for the album, which is ticked.
        ListView list = dialog.findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        // Row 0 is built, then handed back as convertView for row 1, as a ListView does when it
        // reuses a row that has scrolled away.
        rows.getView(1, rows.getView(0, null, list), list);
        dialog.findViewById(R.id.btn_ok).performClick();

        // The album's stream URI must come back from the OK click, not the radio's.
        assertEquals("x-file-cifs:album", chosen.get(0).getStreamURI());
    }

    @Test
    public void mediaPlayerSkipsAtOnceAndAScenarioWithoutAFavouritePauses() throws Exception
    {
        View player = open(context, sending("sonos://1234-5678-9012/41", "MediaRenderer", "next"), SteerType.SteerTypeExecution);
        player.findViewById(R.id.img_next).performClick();
        assertTrue(sentCommandNames().contains("next"));
        // After an immediate skip the view holds no command list at all: commands returns null,
        // not an empty list.
        assertNull(commands(player));

        View scenario = open(context, device("sonos://1234-5678-9012/42", "MediaRenderer", new JSONArray()), SteerType.SteerTypeScenario);
        // A scenario player with no favourite chosen gives pause as its command.
        assertEquals("pause", commands(scenario).get(0).getCommandName());
    }

    @Test
    public void keyGoRemoteTestsTheTappedKeyAndClosesTheScreen() throws Exception
    {
        RemoteControllerOneWayKeyGoView view = (RemoteControllerOneWayKeyGoView) open(context,
                remote("io://1234-5678-9012/43", "io:KeyGoRemoteControllerComponent", "1"), SteerType.SteerTypeExecution);
        // A one-element array lets the anonymous listener set the flag, since a captured local
        // must be effectively final.
        final boolean[] dismissed = {false};
        view.registerDeviceViewListener(new IDeviceViewListener()
        {
            @Override public void showStretchDialog() {}
            @Override public void onDeviceViewDismiss() { dismissed[0] = true; }
            @Override public void onJSWListClicked() {}
        });

        // Tapping key 3 selects position 3, dismisses the screen through the registered listener
        // and leaves on as the view's command.
        view.findViewById(R.id.iv_keygo_3).performClick();

        assertTrue(dismissed[0]);
        assertEquals(3, view.getSelectedPosition());
        assertEquals("on", commands(view).get(0).getCommandName());
    }

    @Test
    public void singleIzymoRemoteShowsOneButtonAndLocksItWithoutATrigger() throws Exception
    {
        View view = open(context, remote("io://1234-5678-9012/44", "io:IzymoRemoteControllerComponent", "1"), SteerType.SteerTypeExecution);

        // Group index 1 hides the second button's layout entirely, and the remote button stays
        // disabled because no trigger is set.
        assertEquals(View.GONE, view.findViewById(R.id.lay_izymo_2).getVisibility());
        assertFalse(view.findViewById(R.id.imageButton_remoteone).isEnabled());
    }

    /** A device whose definition offers the command, as the box describes it. */
    private static Device sending(String deviceUrl, String widget, String commandName, String... states) throws Exception
    {
        // A definition with one command entry is added to the described JSON before the factory
        // reads it.
        return new TaHomaDeviceFactory().getDevice(described(deviceUrl, widget, new JSONArray(), states)
                .put("definition", new JSONObject().put("commands", new JSONArray().put(new JSONObject().put("commandName", commandName)))));
    }

    private static Device remote(String deviceUrl, String controllable, String groupIndex) throws Exception
    {
        // Group index and group id go in as type "3" attributes, and controllableName on the
        // described JSON selects the remote's component.
        JSONArray attributes = new JSONArray()
                .put(new JSONObject().put("name", "core:GroupIndex").put("type", "3").put("value", groupIndex))
                .put(new JSONObject().put("name", "core:GroupId").put("type", "3").put("value", "g1"));
        return new TaHomaDeviceFactory().getDevice(described(deviceUrl, "RemoteControllerOneWay", attributes).put("controllableName", controllable));
    }
}
