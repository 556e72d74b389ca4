/*
 * Contract for starting subscription and notification-setup requests, each of which returns an
 * Int. Every method has a default body that returns -1. An implementation only needs to override
 * the calls it supports, and any call it leaves out answers -1.
 */
package com.drarefen.epos.provider.subscribe

public interface ISubscribeRequest {
	
	//------------------------------------------------------------------------------------------------
	//	methods
	//------------------------------------------------------------------------------------------------
	
	public fun startSetupNotificationCreation(appId: String, data: String): Int = -1
	
	public fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int = -1
	
	public fun startSetupNotificationDelete(appId: String, deviceId: String): Int = -1
	
	public fun startSetupNotificationGet(appId: String, deviceId: String): Int = -1
	
	/**
	 * This is the only parameter declared nullable, so implementations must accept a null
	 * application id.
	 */
	public fun startGetSubscribedDevicesForApp(applicationId: String?): Int = -1
	
	public fun startDeleteSubscribedDevice(subscribeOID: String): Int = -1
	
	public fun startSubscribeDeviceToPush(
		providerApplicationId: String, deviceUniqueId: String, deviceName: String,
		deviceModel: String, systemVersion: String, registrationId: String
	): Int {
		return -1
	}
	
	public fun startSubscribeDeviceToFcmPush(
		providerApplicationId: String, deviceUniqueId: String, deviceName: String,
		deviceModel: String, systemVersion: String, registrationId: String
	): Int {
		return -1
	}
}
