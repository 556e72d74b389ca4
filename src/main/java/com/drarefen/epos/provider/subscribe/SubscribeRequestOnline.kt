/*
 * Online implementation that turns each subscription call into an HTTP request through
 * EPRequestBuilder. It sets the method, the JSON content-type header, the URL path segments and
 * the body, then returns the Int from send(). The single instance is created lazily with the same
 * double-checked locking as the offline variant.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONException
import org.json.JSONObject

public class SubscribeRequestOnline : ISubscribeRequest {
	
	//------------------------------------------------------------------------------------------------
	//	singleton pattern, constructors
	//------------------------------------------------------------------------------------------------
	
	public companion object {
		
		//	methods
		//------------------------------------------------------------------------------------------------
		
		@Volatile
		private var INSTANCE: SubscribeRequestOnline? = null
		
		@JvmStatic
		public fun getInstance(): SubscribeRequestOnline = INSTANCE ?: synchronized(this) {
			INSTANCE ?: SubscribeRequestOnline().also { it ->
				INSTANCE = it
			}
		}
	}
	
	//------------------------------------------------------------------------------------------------
	//	methods
	//------------------------------------------------------------------------------------------------
	
	public override fun startSetupNotificationCreation(appId: String, data: String): Int {
		// POST to setup/subscribe/notification/android/{appId}, with the caller's data string sent
		// unchanged as the JSON body.
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl("setup","subscribe","notification","android",appId)
			.setPostData(data)
			.send()
	}
	
	/**
	 * PUT to the same path with deviceId appended, sending postData as the body.
	 */
	public override fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.put)
			.headerContentTypeJsonUtf8()
			.setUrl("setup","subscribe","notification","android",appId,deviceId)
			.setPostData(postData)
			.send()
	}
	
	public override fun startSetupNotificationDelete(appId: String, deviceId: String): Int {
		// The body is set explicitly to null, so the DELETE goes out without a payload.
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.delete)
			.setUrl("setup","subscribe","notification","android",appId,deviceId)
			.setPostData(null as String?)
			.send()
	}
	
	/**
	 * No method and no body are set, so the builder's defaults decide how this request is sent.
	 */
	public override fun startSetupNotificationGet(appId: String, deviceId: String): Int {
		return EPRequestBuilder.create()
			.setUrl("setup","subscribe","notification","android",appId,deviceId)
			.send()
	}
	
	override fun startSubscribeDeviceToPush(
		providerApplicationId: String, deviceUniqueId: String, deviceName: String,
		deviceModel: String, systemVersion: String, registrationId: String
	): Int {
		// Builds a body such as
		// {"device":{"udid":…,"model":…,"version":…,"name":…},"registrationId":…,"jsonPayload":true}.
		// It goes to the same URL as startSetupNotificationCreation.
		val postData = JSONObject()
		try {
			val deviceJson = JSONObject()
			deviceJson.put("udid", deviceUniqueId)
			deviceJson.put("model", deviceModel)
			deviceJson.put("version", systemVersion)
			deviceJson.put("name", deviceName)
			postData.put("device", deviceJson)
			postData.put("registrationId", registrationId)
			postData.put("jsonPayload", true)
		} catch (e: JSONException) {
			// After a JSONException the stack trace is printed, and the request is still sent with
			// whatever fields were put before the failure.
			e.printStackTrace()
		}
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl("setup","subscribe","notification","android",providerApplicationId)
			.setPostData(postData)
			.send()
	}
	
	/**
	 * Same body as startSubscribeDeviceToPush, but the path has an extra "fcm" segment before the
	 * provider application id.
	 */
	override fun startSubscribeDeviceToFcmPush(
		providerApplicationId: String, deviceUniqueId: String, deviceName: String,
		deviceModel: String, systemVersion: String, registrationId: String
	): Int {
		val postData = JSONObject()
		try {
			val deviceJson = JSONObject()
			deviceJson.put("udid", deviceUniqueId)
			deviceJson.put("model", deviceModel)
			deviceJson.put("version", systemVersion)
			deviceJson.put("name", deviceName)
			postData.put("device", deviceJson)
			postData.put("registrationId", registrationId)
			postData.put("jsonPayload", true)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.post)
			.headerContentTypeJsonUtf8()
			.setUrl("setup","subscribe","notification","android","fcm",providerApplicationId)
			.setPostData(postData)
			.send()
	}
	
	/**
	 * applicationId may be null and is handed to setUrl as is.
	 */
	public override fun startGetSubscribedDevicesForApp(applicationId: String?): Int {
		return EPRequestBuilder.create()
			.setUrl("setup","subscribe","notification","devices",applicationId)
			.send()
	}
	
	/**
	 * This path has no "android" segment and uses subscribeOID directly as the last segment.
	 */
	public override fun startDeleteSubscribedDevice(subscribeOID: String): Int {
		return EPRequestBuilder.create()
			.setMethod(EPRequest.Method.delete)
			.setUrl("setup","subscribe","notification",subscribeOID)
			.setPostData(null as String?)
			.send()
	}
}
