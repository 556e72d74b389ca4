/*
 * Answers questions about the current gateway taken from GatewayManager: its special type, its
 * update state, whether it is alive, and compatibility restrictions. initTahomaWithFeatures()
 * computes the special type and keeps it in LocalPreferenceManager. getSpecialGatewayDrawable and
 * isSpecialGatewayTryba read that stored value, so they reflect the gateway seen at the last init.
 * The other checks query GatewayManager on each call.
 */
package com.lorvivik.tahoma.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SpecialGatewayType;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.extension.GatewayExtKt;
import com.lorvivik.tahoma.extension.GatewayRestrictionExtKt;
import com.lorvivik.tahoma.models.GatewayRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Check gateway features.
 */
public class TFeaturesManager extends TahomaManager {

    private static TFeaturesManager sInstance = null;

    public TFeaturesManager() {
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        sInstance = null;
    }

    public static TFeaturesManager getInstance() {
        if (sInstance == null) {
            sInstance = new TFeaturesManager();
        }
        return sInstance;
    }

    public void initTahomaWithFeatures() {
        LocalPreferenceManager.getInstance().setSpecialGatewayType(getSpecialGatewayType());
    }

    /**
     * True when there is no current gateway or its subtype is anything other than 9.
     */
    public boolean isGatewaySerenitySupported() {
        // by default gateway is set to supported
        final Gateway tecTecoGateway = GatewayManager.getInstance().getCurrentGateWay();
        //checks for serenity gw and returns they are not supported
        return tecTecoGateway == null || tecTecoGateway.getSubType() != 9;
    }

    /**
     * UNKNOWN when no gateway is selected; otherwise the cobranding the gateway extension derives
     * from it.
     */
    private SpecialGatewayType getSpecialGatewayType() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            return GatewayExtKt.getCobranding(gateway);
        } else {
            return SpecialGatewayType.UNKNOWN;
        }
    }

    /**
     * isWhiteDrawable chooses the login variant over the menu variant. Types without a case, such
     * as UNKNOWN, return -1, so callers must check for it before using the value as a resource.
     */
    public int getSpecialGatewayDrawable(boolean isWhiteDrawable) {
        SpecialGatewayType specialGatewayType = LocalPreferenceManager.getInstance().getSpecialGatewayType();

        switch (specialGatewayType) {
            case MONSIEUR_STORE:
                return isWhiteDrawable ? R.drawable.monsieur_store_login_icon : R.drawable.monsieur_store_menu_icon;
            case A_VENIR:
                return isWhiteDrawable ? R.drawable.avenir_maison_login_icon : R.drawable.avenir_maison_menu_icon;
            case VELFAC:
                return isWhiteDrawable ? R.drawable.brand_velfac_login : R.drawable.brand_velfac_menu;
            case RATIONEL:
                return isWhiteDrawable ? R.drawable.brand_rationel_login : R.drawable.brand_rationel_menu;
            case TRYBA:
                return isWhiteDrawable ? R.drawable.tryba_login_icon : R.drawable.tryba_menu_icon;
        }

        return -1;
    }

    public boolean isSpecialGatewayTryba() {
        final LocalPreferenceManager localPreferenceManager = LocalPreferenceManager.getInstance();
        final SpecialGatewayType type = localPreferenceManager.getSpecialGatewayType();
        return type == SpecialGatewayType.TRYBA;
    }

    public boolean isGatewayDowngraded() {
        final Gateway tecTecoGateway = GatewayManager.getInstance().getCurrentGateWay();
        // Offline never counts as downgraded; online, a missing gateway does.
        return !EPOSAgent.isOffLine() && isGatewayDowngradedByUpdate(tecTecoGateway);
    }

    private boolean isGatewayDowngradedByUpdate(Gateway gateway) {
        if (gateway == null) {
            return true;
        }

        // Only an out-of-date gateway at BLOCKING or DEVICES_CONTROL_ONLY level counts as
        // downgraded.
        if (gateway.isUpToDate()) {
            return false;
        } else {
            Gateway.UpdateCriticityLevel updateCriticityLevel = gateway.getUpdateCriticityLevel();
            switch (updateCriticityLevel) {
                case BLOCKING:
                case DEVICES_CONTROL_ONLY:
                    return true;
                default:
                    // gw not downgraded for any other level
                    return false;
            }
        }
    }

    public Gateway.UpdateCriticityLevel getGatewayCriticityLevel() {
        final Gateway tecTecoGateway = GatewayManager.getInstance().getCurrentGateWay();
        // UNKNOWN when no gateway is present.
        return tecTecoGateway != null ? tecTecoGateway.getUpdateCriticityLevel() : Gateway.UpdateCriticityLevel.UNKNOWN;
    }

    public boolean isCurrentGatewayAlive() {
        final Gateway tecTecoGateway = GatewayManager.getInstance().getCurrentGateWay();
        return tecTecoGateway != null && tecTecoGateway.isAlive();
    }

    public boolean isGatewayRestricted() {
        // With the compatibility check turned off, no gateway is treated as restricted.
        if (!EnvironmentConstants.INSTANCE.getSCheckCompatibility()) {
            return false;
        }
        final Gateway tecTecoGateway = GatewayManager.getInstance().getCurrentGateWay();
        if (tecTecoGateway == null) { //in case no gateway is provided we can't tell if gw is restricted or not
            return true;
        } else {
            // Sized for the five restriction entries added below.
            List<GatewayRestriction> restrictList = new ArrayList<>(5);
            //primary version 15
            restrictList.add(new GatewayRestriction(15));
            //primary version 29
            restrictList.add(new GatewayRestriction(29));
            //primary version 34, tbox version 12
            restrictList.add(new GatewayRestriction(34, 12));
            //primary version 41
            restrictList.add(new GatewayRestriction(41));
            //primary version 72
            restrictList.add(new GatewayRestriction(72));

            // The result is the negation of the extension's check of this gateway against the
            // list.
            return !GatewayRestrictionExtKt.isGatewayRestricted(tecTecoGateway, restrictList);
        }
    }

}
