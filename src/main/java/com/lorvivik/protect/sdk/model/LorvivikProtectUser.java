/*
 * Account user holding a list of sites, with queries that each walk that list in order. They look
 * up a site by id, find the first dashboard site, count pending invitations, and gather sites or
 * alarms whose alarm is valid. getSites returns the stored list itself, so changes made through it
 * reach every other method.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.alarm.MyfoxAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LorvivikProtectUser extends LorvivikProtectUserBase {

    private List<LorvivikProtectSite> sites = new ArrayList<>(); // [ <myfox-access> ],

    public LorvivikProtectSite getFirstSiteDashboardUser() {
        LorvivikProtectSite site;
        for (Iterator<LorvivikProtectSite> iterator = getSites().iterator(); iterator.hasNext(); ) {
            site = iterator.next();
            // The first site in list order whose profiles are admin or guest kid wins; null when
            // none match.
            if (site.getProfiles().isAdmin() || site.getProfiles().isGuestKid())
                return site;
        }
        return null;
    }

    public int getInvitationsCount() {
        int count = 0;
        for(LorvivikProtectSite site :this.sites){
            // Only the exact status "pending" is counted.
            if(TextUtils.equals(site.getInvitation().getInvitationStatus(), "pending")) {
                count++;
            }
        }
        return count;
    }
    
    public LorvivikProtectSite getSite(String siteId) {
        for(LorvivikProtectSite site :this.sites){
            // TextUtils.equals lets a null siteId match a site whose id is also null.
            if(TextUtils.equals(site.getSiteId(), siteId)) {
                return site;
            }
        }
        return null;
    }

    public LorvivikProtectSite getSiteWithMostRecentValidAlarm() {
        // Keyed by alarm, so if two sites have equal alarms the later site replaces the earlier
        // one.
        HashMap<MyfoxAlarm, LorvivikProtectSite> sites = new HashMap<>();
        for(LorvivikProtectSite site :this.sites){
            if(site.getAlarm().isValid()) {
                sites.put(site.getAlarm(), site);
            }
        }

        if(sites.isEmpty())
            return null;

        List<MyfoxAlarm> alarms = new ArrayList<>(sites.keySet());
        // Returns the site whose alarm sorts first under MyfoxAlarm's natural ordering; null when
        // no alarm is valid.
        Collections.sort(alarms);
        return sites.get(alarms.get(0));
    }

    public List<LorvivikProtectSite> getSites() {
        return sites;
    }

    public List<LorvivikProtectSite> getSitesValidAlarm() {
        List<LorvivikProtectSite> sitesValid = new ArrayList<>();
        for(LorvivikProtectSite site :this.sites){
            if(site.getAlarm().isValid()) {
                sitesValid.add(site);
            }
        }
        return sitesValid;
    }

    public List<MyfoxAlarm> getValidAlarms() {
        List<MyfoxAlarm> alarms = new ArrayList<>();
        for(LorvivikProtectSite site :this.sites){
            if(site.getAlarm().isValid()) {
                alarms.add(site.getAlarm());
            }
        }
        // Uses the same ordering as getSiteWithMostRecentValidAlarm, so the first alarm here
        // equals the one that method picks.
        Collections.sort(alarms);

        return alarms;
    }

    public List<LorvivikProtectSite> getValidSites() {
        List<LorvivikProtectSite> sitesValid = new ArrayList<>();
        for(LorvivikProtectSite site :this.sites){
            // Filters on invitation and profile, not on alarm validity like getSitesValidAlarm.
            if(site.hasInvitationAndValidProfile()) {
                sitesValid.add(site);
            }
        }
        return sitesValid;
    }
}
