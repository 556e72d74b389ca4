/*
 * Base type for devices that have video, managing a cached PNG snapshot and a 30-second window for
 * both snapshot freshness and pending snapshot requests. The snapshot path comes from deviceId. A
 * file that passes the readability checks becomes validSnapshotFile, whose modification time is
 * lastSnapshotUpdate; that time feeds both isLastSnapshotValid and getThumbnailDate. Request state
 * lives only in memory: setRequestingSnapshot sets it and isRequestingSnapshot reads it.
 * Subclasses supply videoMode.
 */
package com.lorvivik.protect.sdk.model

import android.graphics.Bitmap
import com.lorvivik.protect.sdk.LorvivikProtect
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

abstract class LorvivikProtectDeviceVideo : LorvivikProtectDevice() {

    /**
     * This field is excluded from serialization. Null means no request is pending.
     */
    @Transient
    private var lastSnapshotRequest: Date? = null

    /**
     * The result is never below CVR_MIN_LENGTH_DAYS and is not capped by CVR_MAX_LENGTH_DAYS. For
     * example, a cvrSpan of 3 gives 7, and 14 gives 14.
     */
    fun getCvrTimelineSpan(): Int {
        return max(CVR_MIN_LENGTH_DAYS.toDouble(), cvrSpan.toDouble()).toInt()
    }

    fun getThumbnailDate(is24HourFormat: Boolean, locale: Locale, tz: TimeZone): String {
        val formatter = if (is24HourFormat) {
            SimpleDateFormat("d MMMM yyyy HH:mm:ss", locale)
        } else {
            SimpleDateFormat("d MMMM yyyy hh:mm:ss a", locale)
        }
        formatter.timeZone = tz
        // Without a readable snapshot, the current time is formatted instead.
        return formatter.format(lastSnapshotUpdate ?: Date())
    }

    protected fun getSnapshotFile(): File {
        // The file is named "MFX" plus deviceId plus ".png" in the app cache directory, so devices
        // with the same deviceId share one file.
        return File(LorvivikProtect.appContext.cacheDir, "MFX$deviceId.png")
    }

    protected val lastSnapshotUpdate: Date?
        get() = validSnapshotFile?.lastModified().takeIf { it != 0L }?.let { Date(it) }

    val validSnapshotFile: File?
        get() = getSnapshotFile().takeIf { isSnapshotReadable }

    val isLastSnapshotValid: Boolean
        get() {
            val currentTime = Date().time
            val durationSinceLastSnapshot = currentTime - (lastSnapshotUpdate?.time ?: 0L)
            // Example: a snapshot written 20 s ago gives 20000 < 30000, which is true; one written
            // 31 s ago gives false. A missing snapshot gives false.
            return lastSnapshotUpdate != null && durationSinceLastSnapshot < (SNAPSHOT_VALIDITY_SECONDS * 1000L)
        }

    @get:VideoMode
    abstract val videoMode: String

    protected val isSnapshotReadable: Boolean
        get() = getSnapshotFile().isFile && getSnapshotFile().exists() &&
                getSnapshotFile().length() > 0 && getSnapshotFile().canRead()

    fun isRequestingSnapshot(): Boolean {
        if (lastSnapshotRequest != null) {
            val currentTime = Date().time
            val durationSinceLastRequest = currentTime - lastSnapshotRequest!!.time
            if (durationSinceLastRequest < SNAPSHOT_VALIDITY_SECONDS * 1000L) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    fun saveSnapshot(bitmap: Bitmap) {
        // This writes to the path that validSnapshotFile reads, so a successful save moves
        // lastSnapshotUpdate to the time of writing. Any earlier snapshot is overwritten.
        val outputStream: OutputStream = BufferedOutputStream(FileOutputStream(getSnapshotFile()))
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.close()
    }

    fun setRequestingSnapshot(isRequestingSnapshot: Boolean) {
        // Passing true starts a 30-second window during which isRequestingSnapshot returns true.
        // Passing false ends the window at once.
        lastSnapshotRequest = if (isRequestingSnapshot) Date() else null
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class VideoMode

    companion object {
        const val FOLDER_DOWNLOAD_VIDEOS = "Lorvivik Videos"
        const val BACK_END_WEBRTC = "webrtc"
        private const val SNAPSHOT_VALIDITY_SECONDS = 30
        const val QUALITY_SD = "SD"
        const val QUALITY_HD = "HD"
        const val QUALITY_FHD = "FHD"
        const val CVR_MIN_LENGTH_DAYS = 7
        const val CVR_MAX_LENGTH_DAYS = 30
    }
}
