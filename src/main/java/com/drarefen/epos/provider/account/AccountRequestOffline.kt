package com.drarefen.epos.provider.account

/**
 * Overload [IAccountRequest] interface. Doesn't provide any custom implementation
 */
object AccountRequestOffline : IAccountRequest
