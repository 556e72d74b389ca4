/*
 * Reads, sets, puts, deletes and tests an external video storage provider per site, each call
 * going straight to externalStorageEndpoints and through ApiRequests.retrofitResponseTransformer,
 * with no scheduler set here.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.VideoProvider
import io.reactivex.rxjava3.core.Single

class ApiRequestsExternalStorage {
    /**
     * siteId is nullable and forwarded as is; this class never checks it.
     */
    fun storageProvider(siteId: String?): Single<VideoProvider> {
        return LorvivikProtect.getApi().externalStorageEndpoints.storageProvider(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * setStorageProvider and putStorageProvider send the same arguments to different endpoint
     * methods, so the choice picks the server operation, not the payload.
     */
    fun setStorageProvider(siteId: String?, provider: VideoProvider): Single<Any> {
        return LorvivikProtect.getApi().externalStorageEndpoints.setStorageProvider(siteId, provider)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    fun putStorageProvider(siteId: String?, provider: VideoProvider): Single<Any> {
        return LorvivikProtect.getApi().externalStorageEndpoints.putStorageProvider(siteId, provider)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    fun deleteStorage(siteId: String?): Single<Any> {
        return LorvivikProtect.getApi().externalStorageEndpoints.deleteStorage(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    fun testStorage(siteId: String?): Single<Any> {
        return LorvivikProtect.getApi().externalStorageEndpoints.testStorage(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())

    }
}
