/*
 * Lazily created singleton manager that looks up the partner id of the owner on the current
 * gateway.
 */
package com.lorvivik.tahoma.manager;

import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.EPPartner;
import com.drarefen.epos.models.Gateway;
import com.lorvivik.tahoma.core.manager.TahomaManager;

import java.util.List;

public class LocalSetupManager extends TahomaManager {

    private static LocalSetupManager sInstance;

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Dropping the instance makes the next getInstance call build a fresh manager.
        sInstance = null;
    }

    public static LocalSetupManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalSetupManager();
        }
        return sInstance;
    }

    public String getPartnerOwnerId() {
        final Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();

        if (gateway == null) {
            return "";
        }

        final List<EPPartner> partners = gateway.getPartners();

        // The first partner whose status equals owner ignoring case, such as OWNER, wins. Null
        // statuses are skipped. With no gateway or no owner, the result is an empty string.
        for (EPPartner partner : partners) {
            if (partner.getStatus() != null && partner.getStatus().equalsIgnoreCase("owner")) {
                return partner.getPartnerId();
            }
        }

        return "";
    }
}
