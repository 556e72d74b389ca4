/*
 * Starts and tears down every singleton manager and configurator that the library relies on.
 * initializeManagers first gives the session manager a request manager from the factory held by
 * EPOSAgent, then subscribes polling to logout events. After that it calls initialize on each
 * manager in a fixed sequence. clearManagers later walks a similar list calling clear, and it also
 * covers managers that are cleared but not initialized here. It finishes by resetting the offline
 * state.
 */
package com.drarefen.epos.agent

import com.drarefen.epos.configurator.BftConfigurator
import com.drarefen.epos.configurator.EnoceanConfigurator
import com.drarefen.epos.configurator.IOConfigurator
import com.drarefen.epos.configurator.OpenDoorsConfigurator
import com.drarefen.epos.configurator.RTDConfigurator
import com.drarefen.epos.configurator.RTSConfigurator
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.drarefen.epos.configurator.LorvivikThermostatConfigurator
import com.drarefen.epos.configurator.SonosConfigurator
import com.drarefen.epos.configurator.ZigbeeConfigurator
import com.drarefen.epos.manager.AccountManager
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.manager.CameraManager
import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.manager.ConfigurationManager
import com.drarefen.epos.manager.CountryInformationManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPAccountManager
import com.drarefen.epos.manager.EPActionGroupManager
import com.drarefen.epos.manager.EPConfigurationManager
import com.drarefen.epos.manager.EPConnectivityManager
import com.drarefen.epos.manager.EPDelayedTriggerScheduleManager
import com.drarefen.epos.manager.EPExecutionManager
import com.drarefen.epos.manager.EPHistoryManager
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.EPMediaRendererManager
import com.drarefen.epos.manager.EPPlacesManager
import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.EPUserPreferenceManager
import com.drarefen.epos.manager.EPVersionManager
import com.drarefen.epos.manager.EPWeatherManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.ExternalServicesManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InteractiveNotificationManager
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.manager.PartnerOfferManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.PushNotificationManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.manager.ZoneManager
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest

/**
 * Stateless singleton. Every call goes to other singletons reached through getInstance(), through
 * instance, or directly on the object name.
 */
internal object EposManagerRegistry {
    /**
     * It calls getRequestManager() and hands the result to the session before any manager's
     * initialize call runs.
     */
    fun initializeManagers() {
        SessionManager.getInstance().setEPOSRequestManager(EPOSAgent.getEPOSRequestManagerFactory().getRequestManager())
        // PollManager is registered as a logout listener on the session manager, which links
        // polling to the session's logout handling.
        SessionManager.getInstance().registerLogoutListener(PollManager.getInstance())
        GatewayManager.getInstance().initialize()
        DashboardManager.getInstance().initialize()
        DeviceManager.getInstance().initialize()
        ActionGroupManager.getInstance().initialize()
        EPSetupManager.getInstance().initialize()
        PlaceManager.getInstance().initialize()
        SensorHistoryValuesManager.getInstance().initialize()
        ZoneManager.getInstance().initialize()
        PlaceManager.getInstance().initialize()
        CalendarDayManager.getInstance().initialize()
        CalendarRuleManager.getInstance().initialize()
        ConditionGroupManager.getInstance().initialize()
        SetupTriggerManager.getInstance().initialize()
        AccountManager.getInstance().initialize()
        ConfigurationManager.getInstance().initialize()
        EPConfigurationManager.instance.initialize()
        IOConfigurator.getInstance().initialize()
        LorvivikProtectConfigurator.getInstance().initialize()
        LorvivikThermostatConfigurator.getInstance().initialize()
        RTSConfigurator.getInstance().initialize()
        ZigbeeConfigurator.getInstance().initialize()
        RTDConfigurator.getInstance().initialize()
        OpenDoorsConfigurator.getInstance().initialize()
        CameraManager.getInstance().initialize()
        UserPreferencesManager.getInstance().initialize()
        PushNotificationManager.getInstance().initialize()
        InteractiveNotificationManager.getInstance().initialize()
        ExecutionManager.getInstance().initialize()
        NotificationManager.getInstance().initialize()
        CountryInformationManager.getInstance().initialize()
        CountryInformationManager.getInstance().initialize()
        EPMediaRendererManager.instance.initialize()
        SonosConfigurator.getInstance().initialize()
        EPPlacesManager.instance.initialize()
        PartnerOfferManager.getInstance().initialize()
        BftConfigurator.getInstance().initialize()
        EPConnectivityManager.getInstance().initialize()
        EPHistoryValuesManager.instance.initialize()
        EPPlacesManager.instance.initialize()
        EPWeatherManager.instance.initialize()
        EPVersionManager.getInstance().initialize()
        EPSecretsManager.instance.initialize()
        EPAccountManager.instance.initialize()
        EnoceanConfigurator.instance.initialize()
        EPScheduledActionGroupRequest.getInstance().initialize()
        EPUserPreferenceManager.getInstance().initialize()
        EPDelayedTriggerScheduleManager.instance.initialize()
        EPExecutionManager.instance.initialize()
        EPHistoryManager.getInstance().initialize()
        // These two are called directly on their names, with no instance accessor, unlike the
        // managers above.
        EPActionGroupManager.initialize()
        ExternalServicesManager.initialize()
    }

    /**
     * Clears the session first and polling second, then the remaining managers. It also clears
     * UiClassManager and InitManager, which initializeManagers never initializes. It also clears
     * the request manager returned by the factory.
     */
    fun clearManagers() {
        SessionManager.getInstance().clear()
        PollManager.getInstance().clear()
        UserPreferencesManager.getInstance().clear()
        EPSetupManager.getInstance().clear()
        ActionGroupManager.getInstance().clear()
        DeviceManager.getInstance().clear()
        GatewayManager.getInstance().clear()
        PlaceManager.getInstance().clear()
        UiClassManager.getInstance().clear()
        DashboardManager.getInstance().clear()
        InitManager.getInstance().clear()
        SensorHistoryValuesManager.getInstance().clear()
        ZoneManager.getInstance().clear()
        PlaceManager.getInstance().clear()
        CalendarDayManager.getInstance().clear()
        CalendarRuleManager.getInstance().clear()
        SetupTriggerManager.getInstance().clear()
        AccountManager.getInstance().clear()
        ConditionGroupManager.getInstance().clear()
        ConfigurationManager.getInstance().clear()
        EPConfigurationManager.instance.clear()
        IOConfigurator.getInstance().clear()
        LorvivikProtectConfigurator.getInstance().clear()
        LorvivikThermostatConfigurator.getInstance().clear()
        RTSConfigurator.getInstance().clear()
        ZigbeeConfigurator.getInstance().clear()
        RTDConfigurator.getInstance().clear()
        OpenDoorsConfigurator.getInstance().clear()
        CameraManager.getInstance().clear()
        PushNotificationManager.getInstance().clear()
        InteractiveNotificationManager.getInstance().clear()
        ExecutionManager.getInstance().clear()
        NotificationManager.getInstance().clear()
        CountryInformationManager.getInstance().clear()
        EPMediaRendererManager.instance.clear()
        SonosConfigurator.getInstance().clear()
        BftConfigurator.getInstance().clear()
        EPConnectivityManager.getInstance().clear()
        EPHistoryValuesManager.instance.clear()
        EPPlacesManager.instance.clear()
        EPAccountManager.instance.clear()
        // Uses a safe call, so nothing is cleared when the factory returns no request manager. The
        // initialize path instead passes that value straight to the session.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()?.clear()
        EPPlacesManager.instance.clear()
        PartnerOfferManager.getInstance().clear()
        EPWeatherManager.instance.clear()
        EPVersionManager.getInstance().clear()
        EPSecretsManager.instance.clear()
        EnoceanConfigurator.instance.clear()
        EPScheduledActionGroupRequest.getInstance().clear()
        EPUserPreferenceManager.getInstance().clear()
        EPDelayedTriggerScheduleManager.instance.clear()
        EPExecutionManager.instance.clear()
        EPHistoryManager.getInstance().clear()
        EPActionGroupManager.clear()
        ExternalServicesManager.clear()
        // Leaves the offline state false once everything is cleared, so it does not carry over to
        // whatever starts next.
        EPOSAgent.setIsOffLine(false)
    }
}
