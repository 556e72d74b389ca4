/*
 * Offline implementation that overrides no interface method, so every call returns the default -1.
 * The single instance is created lazily on first request.
 */
package com.drarefen.epos.provider.subscribe

public class SubscribeRequestOffline : ISubscribeRequest {
	
	//------------------------------------------------------------------------------------------------
	//	singleton pattern, constructors
	//------------------------------------------------------------------------------------------------
	
	public companion object {
		
		//	methods
		//------------------------------------------------------------------------------------------------
		
		@Volatile
		private var INSTANCE: SubscribeRequestOffline? = null
		
		@JvmStatic
		public fun getInstance(): SubscribeRequestOffline = INSTANCE ?: synchronized(this) {
			INSTANCE ?: SubscribeRequestOffline().also { it ->
				INSTANCE = it
			}
		}
	}
}
