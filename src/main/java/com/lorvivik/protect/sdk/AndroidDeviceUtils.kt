/*
 * Reports facts about the running Android device: manufacturer, model and OS version from Build,
 * plus the name of the first video encoder that MediaCodecList offers for a chosen codec. The SoC
 * properties return null and hasWearDevicePaired returns false.
 */
package com.lorvivik.protect.sdk

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build

class AndroidDeviceUtils {

    companion object {
        val deviceManufacturer: String
            get() = Build.MANUFACTURER

        val deviceModel: String
            get() {
                return Build.MODEL
            }

        val deviceOsVersion: String
            get() {
                // Joins the release string and the API level; for example, release 14 with SDK 34
                // gives "Android 14 (34)".
                return "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
            }

        val sOCModel: String?
            get() {
                return null
            }

        val sOCManufacturer: String?
            get() {
                return null
            }

        fun getEncoder(type: CodecUtils.VideoType): String {
            // Returns an empty string when no encoder supports the type.
            return CodecUtils.getEncoder(type = type)?.name ?: ""
        }

        fun hasWearDevicePaired(): Boolean {
            return false
        }
    }

    sealed class CodecUtils {

        enum class VideoType(val mimeType : String) {
            VP8("video/x-vnd.on2.vp8"),
            VP9("video/x-vnd.on2.vp9"),
            H264("video/avc"),
            HEVC("video/hevc"),
            AV1("video/av01"),
        }

        companion object {
            /**
             * Scans the codecs in list order and returns the first encoder whose supported MIME
             * types contain type's exact string; returns null if none matches.
             */
            fun getEncoder(hwOnly: Boolean = true, type: VideoType): MediaCodecInfo? {
                for(i in 0..MediaCodecList.getCodecCount() - 1) {
                    val codecInfo = MediaCodecList.getCodecInfoAt(i)?.takeIf { it.isEncoder && type.mimeType in it.supportedTypes}
                    if (codecInfo != null) {
                        return codecInfo
                    }
                }
                return null
            }
        }
    }
}
