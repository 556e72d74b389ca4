package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.VideoProvider
import io.reactivex.rxjava3.core.Single

/**
 * siteId is nullable and passed unchanged to every endpoint, with no null check here. No
 * schedulers are set, so each call runs on the subscriber's thread.
 */
class ApiRequestsExternalStorage {
    fun storageProvider(siteId: String?): Single<VideoProvider> {
        return LorvivikProtect.api.externalStorageEndpoints.storageProvider(siteId)
            .compose(LorvivikProtect.api.retrofitResponseTransformer())
    }

    fun setStorageProvider(siteId: String?, provider: VideoProvider): Single<Any> {
        return LorvivikProtect.api.externalStorageEndpoints.setStorageProvider(siteId, provider)
            .compose(LorvivikProtect.api.retrofitResponseTransformer())
    }

    fun putStorageProvider(siteId: String?, provider: VideoProvider): Single<Any> {
        return LorvivikProtect.api.externalStorageEndpoints.putStorageProvider(siteId, provider)
            .compose(LorvivikProtect.api.retrofitResponseTransformer())
    }

    fun deleteStorage(siteId: String?): Single<Any> {
        return LorvivikProtect.api.externalStorageEndpoints.deleteStorage(siteId)
            .compose(LorvivikProtect.api.retrofitResponseTransformer())
    }

    fun testStorage(siteId: String?): Single<Any> {
        return LorvivikProtect.api.externalStorageEndpoints.testStorage(siteId)
            .compose(LorvivikProtect.api.retrofitResponseTransformer())

    }
}
