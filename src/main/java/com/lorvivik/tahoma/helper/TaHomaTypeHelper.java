/*
 * Builds the main menu in three parallel forms: the fragments to show, their tags, and grid items
 * with label, icon and opacity. The three lists must hold the same entries in the same order,
 * because a fragment's menu position is the index of its tag. The Serenity entry is inserted in
 * each list only when the gateway supports it, and the home slot switches to the rail DIN variant
 * by the same RailDinManager check in both the fragment and tag lists. The last slot is logout,
 * which has a null fragment and the "logout" tag.
 */
package com.lorvivik.tahoma.helper;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.AgendaFragment;
import com.lorvivik.tahoma.fragment.ConfigurationFragment;
import com.lorvivik.tahoma.fragment.FavouritesFragment;
import com.lorvivik.tahoma.fragment.LegalFragment;
import com.lorvivik.tahoma.fragment.MyAccountFragment;
import com.lorvivik.tahoma.fragment.RailDinHomeFragment;
import com.lorvivik.tahoma.fragment.SmartFragment;
import com.lorvivik.tahoma.fragment.dashboard.DashboardFragment;
import com.lorvivik.tahoma.fragment.house.HomeFragment;
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment;
import com.lorvivik.tahoma.fragment.serenity.SerenityFragment;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.LocalSetupManager;
import com.lorvivik.tahoma.manager.RailDinManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.GridMenuItem;

import java.util.ArrayList;

public class TaHomaTypeHelper
{
    private static final boolean ENABLE_ESHOP = false;

    private static final int SIZE = 13;

    /**
     * Produces ten or eleven fragments depending on Serenity support; the final null stands for
     * the logout entry, so indexes still line up with the tags and menu items.
     */
    public static ArrayList<Fragment> getFragmentListForType(Context context)
    {
        ArrayList<Fragment> list = new ArrayList<>(SIZE);

        list.add(new FavouritesFragment());

        if (TFeaturesManager.getInstance().isGatewaySerenitySupported())
        {
            list.add(new SerenityFragment());
        }
        list.add(RailDinManager.Companion.getInstance().showRailDinInitConfigOption()
                ? new RailDinHomeFragment()
                : new HomeFragment());
        list.add(new ScenarioFragment());
        list.add(new AgendaFragment());
        list.add(new SmartFragment());
        list.add(new DashboardFragment(context));
        list.add(new MyAccountFragment());
        list.add(new ConfigurationFragment());
        list.add(new LegalFragment());
        list.add(null);

        return list;
    }

    /**
     * Maps a fragment to its index in the tag list; a tag absent from the list falls back to the
     * default position rather than -1.
     */
    public static int GetPositionsForFragmentInMenu(TFragment fragment)
    {
        int position = getFragmentTagsForType().indexOf(fragment.getFragmentTag());

        if (position == -1)
            return GetDefaultMenuItemPosition();

        return position;
    }

    /**
     * Points at the home entry: index 1 after Favourites, or 2 when the Serenity entry sits
     * between them. Example: with Serenity supported the tags start [Favourites, Serenity, Home],
     * so the result is 2.
     */
    public static int GetDefaultMenuItemPosition()
    {
        return TFeaturesManager.getInstance().isGatewaySerenitySupported() ? 2 : 1;
    }

    public static ArrayList<String> getFragmentTagsForType()
    {
        ArrayList<String> list = new ArrayList<>(SIZE);
        list.add(FavouritesFragment.TAG);
        if (TFeaturesManager.getInstance().isGatewaySerenitySupported())
        {
            list.add(SerenityFragment.TAG);
        }
        list.add(RailDinManager.Companion.getInstance().showRailDinInitConfigOption()
                ? RailDinHomeFragment.Companion.getTAG()
                : HomeFragment.TAG);
        list.add(ScenarioFragment.TAG);
        list.add(AgendaFragment.TAG);
        list.add(SmartFragment.Companion.getTAG());
        list.add(DashboardFragment.TAG);
        list.add(MyAccountFragment.TAG);
        list.add(ConfigurationFragment.Companion.getTAG());
        list.add(LegalFragment.Companion.getTAG());
        list.add("logout");

        return list;
    }

    public static ArrayList<GridMenuItem> getMenuItems()
    {
        boolean isGatewayDowngraded = TFeaturesManager.getInstance().isGatewayDowngraded();
        TSKAlarmController tsk = TTSKManager.getInstance().getTSK();
        boolean isGatewayAlive = TFeaturesManager.getInstance().isCurrentGatewayAlive();

        // Both opacities start at half. alphaWhenGatewayDead rises to 1 when the gateway is alive,
        // and alphaWhenDowngradeGateway rises to 1 only when it is alive and not downgraded.
        // Example: an alive but downgraded gateway gives 1 for most entries and 0.5 for agenda and
        // programming.
        float alphaWhenGatewayDead = 0.5f;
        float alphaWhenDowngradeGateway = 0.5f;

        if (isGatewayAlive)
            alphaWhenGatewayDead = 1f;

        if (isGatewayAlive && !isGatewayDowngraded)
            alphaWhenDowngradeGateway = 1f;

        ArrayList<GridMenuItem> list = new ArrayList<>(SIZE);

        list.add(new GridMenuItem(getString(R.string.favoritekey), R.drawable.icon_tahoma_menu_fav, alphaWhenGatewayDead, R.id.favouritesMenuButton));
        if (TFeaturesManager.getInstance().isGatewaySerenitySupported())
        {
            list.add(new GridMenuItem(TTSKManager.getInstance().getLabelForCurrentTsk(true), getBitmapResCurrentTsk(tsk), alphaWhenGatewayDead
                    , R.id.serenityMenuButton));
        }
        list.add(new GridMenuItem(getString(R.string.supervisorkey), R.drawable.icon_tahoma_menu_house, alphaWhenGatewayDead, R.id.homeMenuButton));
        list.add(new GridMenuItem(getString(R.string.actionkey), R.drawable.icon_tahoma_menu_scenario, alphaWhenGatewayDead, R.id.scenariosMenuButton));
        list.add(new GridMenuItem(getString(R.string.tahoma_view_shell_shell_js_agenda), R.drawable.icon_tahoma_menu_agenda, alphaWhenDowngradeGateway, R.id.agendaMenuButton));
        list.add(new GridMenuItem(getString(R.string.tahoma_view_shell_shell_js_programming), R.drawable.icon_tahoma_menu_programmation, alphaWhenDowngradeGateway, R.id.smartMenuButton));
        list.add(new GridMenuItem(getString(R.string.dashboardkey), R.drawable.icon_tahoma_menu_dashboard, alphaWhenGatewayDead, R.id.dashboardMenuButton));
        // Account, configuration, legal and logout are always drawn at full opacity, whatever the
        // gateway state.
        list.add(new GridMenuItem(getString(R.string.tahoma_view_shell_shell_js_menu_account), R.drawable.icon_tahoma_menu_account, 1, R.id.accountMenuButton));
        list.add(new GridMenuItem(getString(R.string.tahoma_view_shell_shell_js_menu_configuration), R.drawable.icon_tahoma_menu_configuratoin, 1, R.id.configMenuButton));
        list.add(new GridMenuItem(getString(R.string.legal_information_title), R.drawable.icon_tahoma_menu_legal, 1, R.id.infosMenuButton));
        list.add(new GridMenuItem(getString(R.string.deconnexionbuttonkey), R.drawable.icon_tahoma_menu_logout, 1, R.id.disconnectMenuButton));

        return list;
    }

    /**
     * Falls back to the no-trigger icon when there is no alarm controller or no trigger is set,
     * and also for any alarm mode not listed in the switch.
     */
    @DrawableRes
    public static int getBitmapResCurrentTsk(TSKAlarmController tsk)
    {
        if (tsk == null || !TTSKManager.getInstance().isAtleastOneTriggerPresent())
            return R.drawable.icon_no_tsk_trigger_set;

        switch (tsk.getCurrentAlarmMode())
        {
            case TOTAL:
                return R.drawable.button_remote_tsk_total_on_white;
            case PARTIAL_1:
                return R.drawable.button_remote_tsk_partial1_on_white;
            case PARTIAL_2:
                return R.drawable.button_remote_tsk_partial2_on_white;
            case OFF:
                return R.drawable.button_remote_tsk_off_on_white;
            case SOS:
                return R.drawable.icon_tsk_mode_sos_off_white;
        }

        return R.drawable.icon_no_tsk_trigger_set;
    }

    /**
     * Returns a shop address for three known partner owner ids and null for any other id.
     */
    public static String getLinkForEShop()
    {
        String partnerOwnerId = LocalSetupManager.getInstance().getPartnerOwnerId();
        switch (partnerOwnerId)
        {

            case "lorvivik-se":
                return "https://shop-se.example/";
            case "lorvivik-nl":
                return "https://shop-nl.example/";
            case "lorvivik-france":
                return "http://shop-fr.example/";
            default:
                return null;
        }
    }

    /**
     * Resolves through the application-wide Tahoma.CONTEXT, so it needs no caller context but
     * depends on that field being set.
     */
    public static String getString(@StringRes int res)
    {
        return Tahoma.CONTEXT.getString(res);
    }

}
