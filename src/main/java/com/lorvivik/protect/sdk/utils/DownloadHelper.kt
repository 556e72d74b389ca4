/*
 * Queues a file download through the system DownloadManager into a subfolder of the public
 * Downloads directory. The private helper first creates that subfolder if it is missing. The
 * public method then targets subPath/filename, keeps the notification visible after completion,
 * and enqueues the request, so the transfer continues asynchronously after the call returns.
 */
package com.lorvivik.protect.sdk.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import java.io.File

import kotlin.jvm.JvmStatic

object DownloadHelper {
    private fun ensureDownloadSubDirectory(subDirectory: String) {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + subDirectory)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    @JvmStatic
    fun downloadManagerAddFile(uri: Uri, context: Context, subPath: String, filename: String) {
        ensureDownloadSubDirectory(subPath)
        val request = DownloadManager.Request(uri)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$subPath/$filename")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        manager.enqueue(request)
    }
}
