/*
 * Static entry points for setting up push-notification subscriptions, where each call is forwarded
 * unchanged to an ISubscribeRequest and its Int result is returned. Factory picks that
 * implementation again on every call by asking EPOSAgent.isOffLine(), so a change in the offline
 * state affects the very next call. When offline, the chosen SubscribeRequestOffline overrides
 * nothing, so each method returns -1.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

public class EPSubscribeRequest {
	
	public companion object {
		
		//------------------------------------------------------------------------------------------------
		//	methods
		//------------------------------------------------------------------------------------------------
		
		@JvmStatic
		public fun startSetupNotificationCreation(appId: String, data: String): Int = Factory.provide().startSetupNotificationCreation(appId, data)
		
		@JvmStatic
		public fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {
			return Factory.provide().startSetupNotificationModification(appId, deviceId, postData)
		}
		
		@JvmStatic
		public fun startSetupNotificationDelete(appId: String, deviceId: String): Int = Factory.provide().startSetupNotificationDelete(appId, deviceId)
		
		@JvmStatic
		public fun startSetupNotificationGet(appId: String, deviceId: String): Int = Factory.provide().startSetupNotificationGet(appId, deviceId)
		
		/**
		 * A null applicationId is accepted here and passed on unchanged.
		 */
		@JvmStatic
		public fun startGetSubscribedDevicesForApp(applicationId: String?): Int = Factory.provide().startGetSubscribedDevicesForApp(applicationId)
		
		@JvmStatic
		public fun startDeleteSubscribedDevice(subscribeOID: String): Int = Factory.provide().startDeleteSubscribedDevice(subscribeOID)
		
		@JvmStatic
		public fun startSubscribeDeviceToPush(
			providerApplicationId: String, deviceUniqueId: String, deviceName: String,
			deviceModel: String, systemVersion: String, registrationId: String
		): Int {
			return Factory.provide().startSubscribeDeviceToPush(
				providerApplicationId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId
			)
		}
		
		@JvmStatic
		public fun startSubscribeDeviceToFcmPush(
			providerApplicationId: String, deviceUniqueId: String, deviceName: String,
			deviceModel: String, systemVersion: String, registrationId: String
		): Int {
			return Factory.provide().startSubscribeDeviceToFcmPush(
				providerApplicationId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId
			)
		}
		
		//------------------------------------------------------------------------------------------------
		//	child objects
		//------------------------------------------------------------------------------------------------
		
		public object Factory : IProvider<ISubscribeRequest> {
			
			//	methods
			//------------------------------------------------------------------------------------------------
			
			override fun provide(): ISubscribeRequest {
				// Nothing is cached, so each call reads the agent's state afresh and gets one of
				// the two singletons.
				return if (EPOSAgent.isOffLine())
					SubscribeRequestOffline.getInstance()
				else
					SubscribeRequestOnline.getInstance()
			}
		}
	}
}
