/*
 * Stamps camera screenshots with a date-time, saves them as PNG images in the device gallery, and
 * can post a notification that shows the picture. saveScreenshot is the entry point. It builds a
 * formatter in the device's time zone, draws the date onto the bitmap in place, and then picks a
 * storage path by API level. From Android Q, save builds MediaStore metadata and inserts a row to
 * get a content Uri, then saveFile writes the PNG through that Uri and deletes the row if writing
 * fails. Older versions write a numbered file under the public Pictures folder and ask the media
 * scanner to index it. Both paths compress through saveImageToStream.
 */
package com.lorvivik.protect.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaActionSound
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.app.NotificationManager
import android.app.PendingIntent
import android.database.sqlite.SQLiteConstraintException
import android.text.format.DateFormat
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.lorvivik.protect.sdk.model.LorvivikProtectDevice

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val PNG_SUFFIX = ".png"

/**
 * Tries up to 99 names in this directory: name+ext, then name_1+ext through name_98+ext. It
 * returns the first one that does not exist yet, or null if all are taken. It does not check that
 * the directory itself exists.
 */
private fun File.findAvailableFile(name: String, ext: String): File? {
    for (i in 0..98) {
        val file = File(this, name + (if (i == 0) "" else "_$i") + ext)

        if (!file.exists())
            return file
    }

    return null
}

/**
 * Draws onto this bitmap in place, so the caller's pixels change. A null formatter leaves the
 * bitmap untouched.
 */
internal fun Bitmap.addDateTime(timestamp: Long, configDateFormatter: SimpleDateFormat?) {
    if (configDateFormatter != null) {
        val canvas = Canvas(this)

        val paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = 25f
        paint.isFakeBoldText = true

        val backgroundPaint = Paint()
        backgroundPaint.color = Color.BLACK
        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL

        val textDateTime = configDateFormatter.format(timestamp)

        // getTextBounds measures relative to the baseline, so top is negative. Shifting by 10
        // horizontally and by textSize vertically makes the black box line up with text drawn at
        // x=10 and baseline y=textSize. For example, top -18 and bottom 5 become 7 and 30.
        val bounds = Rect(0, 0, 0, 0)
        paint.getTextBounds(textDateTime, 0, textDateTime.length, bounds)

        bounds.left += 10
        bounds.right += 10
        bounds.top += paint.textSize.toInt()
        bounds.bottom += paint.textSize.toInt()

        canvas.drawRect(bounds, backgroundPaint)

        canvas.drawText(
            textDateTime,
            10f,
            paint.textSize,
            paint
        )

        canvas.drawBitmap(this, Matrix(), null)
    }
}

/**
 * Yields DCIM/<app name> using the platform separator. It is the MediaStore RELATIVE_PATH root for
 * the Q+ save path.
 */
fun getDCIMRelativePath(context: Context) =
    "${Environment.DIRECTORY_DCIM}${File.separator}${context.getString(R.string.app_name)}"

/**
 * Returns the file content values that will be used to save file in phone database - notably its metadata
 */
fun getFileContentValues(relativeLocation: String, fileName: String) = ContentValues().apply {
    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)
    put(MediaStore.Images.Media.TITLE, fileName)
    // MediaStore expects DATE_ADDED in seconds, hence the division of the millisecond clock.
    put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
}

/**
 * Generates the file Uri in the external media store using the metadata specified in the content values parameter.
 * In case of error, it will log the error and return a null Uri
 */
fun getFileExternalMediaStoreUri(context: Context, contentValues: ContentValues): Uri? = try {
    // apply runs whether insert returns a Uri or null, so the values are always emptied after a
    // successful call. Callers cannot reuse them afterwards.
    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).apply {
        contentValues.clear()
    }
} catch (exception: SQLiteConstraintException) {
    Log.e("BitmapExtensions", "An error that should not have occurred while inserting file in phone database occurred")

    null
}

/**
 * Replaces colons and spaces in the given name with underscores.
 */
fun getFileFormat(name: String): String {
    // Used on both file names and relative paths. For example, "Front door" becomes "Front_door".
    // Spaces in the app name folder are replaced too.
    return name.replace(":", "_").replace(" ", "_")
}

@Throws(FileNotFoundException::class)
fun getGalleryPictureFile(name: String, ext: String): File? {
    @Suppress("DEPRECATION")
    val lorvivikFileDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lorvivik")
    val finalFile: File? = lorvivikFileDir.findAvailableFile(name, ext)

    // The free name is picked before the directory is ensured. The result is null when the
    // directory can neither be found nor created, or when all 99 names are taken.
    return if ((lorvivikFileDir.exists() || lorvivikFileDir.mkdirs()) && finalFile != null) finalFile else null
}

/**
 * Save bitmap in phone as PNG file into DCIM folder under App Name.
 * A subfolder of this folder is created if a given label is passed as parameter
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun Bitmap.save(context: Context, siteLabel: String?, name: String): Uri? {
    // The file name is name_yyyyMMdd_HHmmss.png with spaces and colons replaced. For example,
    // "Front door" gives "Front_door_<stamp>.png" under DCIM/<app name>/<siteLabel>.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val fileName = getFileFormat("${name}_$timeStamp$PNG_SUFFIX")
    val relativeLocation = getFileFormat("${getDCIMRelativePath(context)}${File.separator}$siteLabel")

    // A failed insert gives a null Uri, which saveFile passes straight back, so both failures end
    // as null. A failed write ends as null here as well.
    return try {
        val contentValues = getFileContentValues(relativeLocation, fileName)
        saveFile(context, getFileExternalMediaStoreUri(context, contentValues), contentValues)
    } catch (exception: IOException) {
        null
    }
}

/**
 * Writes the file data represented by this Bitmap in the file represented by uri parameter.
 * If writing data fails because of an exception, the file is deleted from media store
 */
@Throws(IOException::class)
fun Bitmap.saveFile(context: Context, uri: Uri?, contentValues: ContentValues): Uri? {
    val contentResolver = context.contentResolver
    var stream: OutputStream? = null

    // With a null Uri nothing is written and null is returned.
    uri?.let {
        try {
            stream = contentResolver.openOutputStream(uri)

            stream?.let {
                if (!saveImageToStream(it)) throw IOException("Failed to write bitmap to output stream.")
                contentValues.clear()
            } ?: throw IOException("Failed to get output stream.")
        } catch (e: IOException) {
            // Removes the MediaStore row inserted beforehand, so no empty gallery entry remains
            // before the exception is rethrown.
            contentResolver.delete(uri, null, null)
            throw e
        } finally {
            stream?.close()
        }
    }

    return uri
}

/**
 * Save bitmap in phone as PNG file as 'Screenshot [label].png' in the Pictures/Lorvivik folder,
 * with a numeric suffix when that name is already taken
 */
@Throws(FileNotFoundException::class)
fun Bitmap.saveImage(
    context: Context,
    safeLabel: String,
    mediaListener: MediaScannerConnection.OnScanCompletedListener?
): Boolean {
    // The saved name is "Screenshot <label>.png", or "Screenshot <label>_N.png" when taken. Spaces
    // are kept here, unlike the Q+ path.
    val outputFile = getGalleryPictureFile("Screenshot $safeLabel", PNG_SUFFIX)
    return outputFile?.let {
        val fos = FileOutputStream(it)
        val isSaved = saveImageToStream(fos)
        // The scan is requested even when compression failed. The listener is called once indexing
        // finishes, which may be after this method returns.
        MediaScannerConnection.scanFile(context, arrayOf(outputFile.path), null, mediaListener)

        isSaved
    } ?: false
}

/**
 * Saves this Bitmap using the provided output stream.
 */
fun Bitmap.saveImageToStream(outputStream: OutputStream?): Boolean {
    var isSuccess = false

    outputStream?.apply {
        try {
            // PNG is lossless, so Android ignores the quality value for this format.
            compress(Bitmap.CompressFormat.PNG, 95, outputStream)
            flush()
            close()

            isSuccess = true
        } catch (e: Exception) {
            // Any failure is logged and reported as false instead of thrown. A null stream also
            // yields false.
            MyfoxLog.e("BitmapExtensions", "Screenshot save error", e)
        }
    }

    return isSuccess
}

@Suppress("DEPRECATION")
internal fun Bitmap.saveScreenshot(context: Context, device: LorvivikProtectDevice?, onComplete: (Boolean) -> Unit) {
    val label = device?.label ?: ""
    // Slashes would otherwise act as path separators inside the file name.
    val safeLabel = label.replace('/', '-')

    val dateTime = System.currentTimeMillis()

    // The stamp uses the device's own time zone when it has one, so it matches the camera's local
    // time rather than the phone's.
    val newDate = (device?.getTimezone() ?: TimeZone.getDefault())
    val newFormat = if (DateFormat.is24HourFormat(context)) {
        SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault())
    } else {
        SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.getDefault())
    }
    newFormat.timeZone = newDate

    addDateTime(dateTime, newFormat)

    // From Android Q, the raw label names the subfolder and safeLabel names the file. Older
    // versions write into Pictures/Lorvivik.
    val isSuccess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        save(context, label, safeLabel) != null
    } else {
        try {
            saveImage(context, safeLabel, object : MediaScannerConnection.MediaScannerConnectionClient {

                override fun onMediaScannerConnected() {}

                override fun onScanCompleted(path: String, uri: Uri?) {
                    // On the pre-Q path the bitmap is recycled once the scan completes, so callers
                    // must not draw it after that. The Q+ path never recycles it.
                    recycle()
                }
            })
        } catch (e: FileNotFoundException) {
            false
        }
    }

    if (isSuccess) {
        // The shutter sound plays only on success.
        MediaActionSound().play(MediaActionSound.SHUTTER_CLICK)
    }

    // This runs synchronously with the save result. On the pre-Q path, recycling may still happen
    // later.
    onComplete.invoke(isSuccess)
}

/**
 * A null label posts nothing. Notification id 0 and request code 0 are fixed, so each new
 * notification replaces the previous one. Tapping it opens the saved Uri with ACTION_VIEW and
 * dismisses it.
 */
fun Bitmap.showPictureNotification(context: Context, label: String?, uri: Uri) {
    label?.let {
        val contentIntent = PendingIntent.getActivity(
            context.applicationContext,
            0,
            Intent(Intent.ACTION_VIEW, uri),
            PendingIntent.FLAG_IMMUTABLE
        )

        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.setSummaryText(label)
        bigPictureStyle.bigPicture(this)

        val builder = NotificationCompat.Builder(context, "default_identifier")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(bigPictureStyle)
            .setContentTitle(context.getString(R.string.BV_002_toast_photo_saved))
            .setContentIntent(contentIntent)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(0, builder.build())
    }
}
