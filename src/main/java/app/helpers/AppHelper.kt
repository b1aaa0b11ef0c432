/*
 * Gathers app-wide static helpers in one companion object: feature and role checks read from
 * AppPreferences, error logging to the console and Crashlytics, media capture and viewing through
 * intents, and syncing of login data with a content provider table. Most checks build a fresh
 * AppPreferences per call and compare a stored flag or role number, so nothing is cached between
 * calls. The auth helpers share one provider URI and one key/value layout: countAuthRows and
 * hasAuthEntries count its rows, getLoginValue reads one value, and saveAuthData and
 * restoreSession copy values in either direction. Both copy directions act only when the stored
 * user id matches the table's "id" value. Failures are mostly caught and passed to logException,
 * so callers get fallback values such as 0, null or an empty string instead of exceptions.
 */
package app.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Address
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import imaging.ImageLoader
import app.language.LanguageTable
import app.strings.AppPreferences
import app.strings.SessionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import com.symera.innomaint.utils.CameraActivity
import com.symera.innomaint.utils.image_utils.PinchInPinchOutActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Locale

class AppHelper {

    companion object {
        /**
         * Read only through appNameValue; deleteAttachmentFiles uses it as a substring test on
         * stored paths.
         */
        private var appName = "Acmeworks"

        val appNameValue: String get() = appName

        /**
         * Delegates entirely to AppPreferences; isFeatureDisabled is its negation.
         */
        fun isFeatureEnabled(ctx: Context): Boolean {
            return AppPreferences(ctx).isFeatureEnabled()
        }

        /** The network feed feature. */
        fun isNetworkFeedEnabled(ctx: Context): Boolean {
            return AppPreferences(ctx).getNetworkFeedFeature() == 1
        }

        /** The RSS feed feature. */
        fun isRssFeedEnabled(ctx: Context): Boolean {
            return AppPreferences(ctx).getRssFeedFeature() == 1
        }

        /**
         * Returns the stored flag as is, with no extra conditions.
         */
        fun isEnabledFlag(ctx: Context): Boolean {
            return AppPreferences(ctx).isEnabledFlag()
        }

        /** When the collaboration feature is off, local copies of uploaded files are deleted. */
        fun isFeatureDisabled(ctx: Context) = !isFeatureEnabled(ctx)

        /** The walkie-talkie's mute menu comes with the audio feature. */
        fun isMuteOptionEnabled(ctx: Context) = AppPreferences(ctx).audioFeature == 1

        /** SE: the service engineer's theme, for role 6 (the role given the service engineers' documents). */
        fun isSeThemeEnabled(ctx: Context) = isRoleSix(ctx)

        /**
         * The extension counts as present unless AppUtils.stringOrDash turns the stored SIP
         * username into "--".
         */
        fun hasSipExtension(ctx: Context): Boolean {
            return AppUtils.stringOrDash(AppPreferences(ctx).getSipUsername()) != "--"
        }

        /**
         * Needs both API level 23 (M) or higher and a stored flag of exactly 1; any other flag
         * value, or an older device, gives false.
         */
        fun isWalkieTalkieEnabled(ctx: Context): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppPreferences(ctx).getWalkieTalkieFeature() == 1
        }

        fun isDebugSwitchEnable(@Suppress("UNUSED_PARAMETER") ctx: Context): Boolean {
            return false
        }

        /** Shows the "powered by" row. */
        fun isAllowed(@Suppress("UNUSED_PARAMETER") ctx: Context): Boolean {
            return true
        }

        fun isRoleFour(ctx: Context): Boolean {
            return AppPreferences(ctx).getUserRole() == 4
        }

        fun isRoleSix(ctx: Context): Boolean {
            return AppPreferences(ctx).getUserRole() == 6
        }

        fun isRoleSeven(ctx: Context): Boolean {
            return AppPreferences(ctx).getUserRole() == 7
        }

        fun isRoleFive(ctx: Context): Boolean {
            return AppPreferences(ctx).getUserRole() == 5
        }

        /**
         * True for roles 4, 5 and 6. Each check builds its own AppPreferences, so the role may be
         * read up to three times.
         */
        fun isPrivilegedUser(ctx: Context): Boolean {
            return isRoleSix(ctx) || isRoleFour(ctx) || isRoleFive(ctx)
        }

        fun isMuted(ctx: Context): Boolean {
            return AppPreferences(ctx).isMuted()
        }

        fun isUnsupported(@Suppress("UNUSED_PARAMETER") ctx: Context): Boolean {
            return false
        }

        /**
         * Prints the stack trace locally and also records it in Crashlytics as a non-fatal report,
         * so the app keeps running.
         */
        fun logException(exception: Exception) {
            exception.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        /**
         * Same as logException, but accepts any Throwable, such as Errors.
         */
        fun logThrowable(exception: Throwable) {
            exception.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        /**
         * Grabs the sync frame nearest to 1000 microseconds (1 ms) into the video. Any failure is
         * logged and gives null, and the retriever is released in finally on both paths.
         */
        @Throws(IOException::class)
        fun getVideoThumbnail(activity: Activity?, uri: Uri?): Bitmap? {
            var bitmap: Bitmap? = null
            var retriever: MediaMetadataRetriever? = null
            try {
                retriever = MediaMetadataRetriever()
                retriever.setDataSource(activity, uri)
                bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            } catch (e: Exception) {
                logException(e)
            } finally {
                retriever?.release()
            }
            return bitmap
        }

        fun launchOrOpenStore(activity: Activity) {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage("com.example.acmeworks")
            if (launchIntent != null) {
                activity.startActivity(launchIntent)
            } else {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.example.acmecmms")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.acmecmms")
                        )
                    )
                }
            }
        }

        /**
         * Example: if the year is 2030 and the lookup returns text other than the key, the
         * three-argument format gets 2030, that text and "3.5.2". If the lookup returns the key
         * itself (case ignored), the two-argument format gets only the year and the version.
         */
        fun getVersionLabel(ctx: Context): String {
            val calendar: Calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val language = getLocalizedString(ctx, "ASSIST_VERSION")

            return if (language.equals("ASSIST_VERSION", ignoreCase = true)) {
                val format = ctx.getString(R.string.version_label_text)
                String.format(format, year, "3.5.2")
            } else {
                val format = ctx.getString(R.string.version_label_lang_text)
                String.format(format, year, language, "3.5.2")
            }
        }

        /**
         * Only keys containing "ASSIST_" go to the language table; any other key comes back
         * unchanged.
         */
        fun getLocalizedString(ctx: Context, key: String): String {
            return if (key.contains("ASSIST_"))
                LanguageTable.getStringFromDB(ctx, key)
            else key
        }

        /**
         * A null cursor, or any exception (logged), counts as 0 rows.
         */
        fun countAuthRows(activity: Activity): Int {
            try {
                val contentProviderUri = Uri.parse(
                    "content://com.example.acmecmms.database.databaseprovider/auth_type_tbl"
                )
                val cursor = activity.contentResolver.query(
                    contentProviderUri, null, null, null, null
                )
                val count = cursor?.count ?: 0
                cursor?.close()
                return count
            } catch (e: Exception) {
                logException(e)
            }
            return 0
        }

        /**
         * Returns the key itself when no row matches, and "" when anything throws, including a
         * null cursor hitting the !! check. Callers that parse the result must handle both.
         */
        fun getLoginValue(context: Context, key: String): String {
            var value: String = key
            try {
                val contentProviderUri = Uri.parse(
                    "content://com.example.acmecmms.database.databaseprovider/auth_type_tbl"
                )
                val cursor = context.contentResolver.query(
                    contentProviderUri,
                    null,
                    "login_key = ? ",
                    arrayOf(key),
                    null
                )
                if (cursor!!.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("login_value"))
                }
                cursor.close()
            } catch (e: Exception) {
                logException(e)
                return ""
            }

            return value
        }

        /**
         * Only changes rows whose login_key already exists; it never inserts, and failures are
         * logged and swallowed.
         */
        private fun updateLoginValue(context: Context, loginKey: String, value: String) {
            try {
                val contentProviderUri = Uri.parse(
                    "content://com.example.acmecmms.database.databaseprovider/auth_type_tbl"
                )
                val selectionArgs = arrayOf(loginKey)
                val contentValues = ContentValues()
                contentValues.put("login_value", value)
                context.contentResolver.update(
                    contentProviderUri,
                    contentValues,
                    "login_key = ?",
                    selectionArgs
                )
            } catch (e: Exception) {
                logException(e)
            }
        }

        /*
        Sync authentication details into the database.
         */
        fun saveAuthData(context: Context) {
            // Writes back only when the logged-in user id matches the table's "id" row, so another
            // user's stored data is left alone.
            if (AppPreferences(context).getUserId() == getLoginValue(context, "id")) {
                try {
                    val authKeyValue = AppPreferences(context).getAuthValues()
                    val iterator = authKeyValue.keys.iterator()
                    while (iterator.hasNext()) {
                        val loginKey = iterator.next()
                        // Concatenating with "" turns a null value into the text "null" rather
                        // than skipping the key.
                        updateLoginValue(context, loginKey, "" + authKeyValue[loginKey])
                    }
                } catch (e: Exception) {
                    logException(e)
                }

            }
        }

        /*
        Restore last login sync details into the shared preference
         */
        fun restoreSession(context: Context) {
            try {
                // The last sync time is saved before the token values are parsed. If a later toInt
                // fails (for example on a missing key, which comes back as the key text), the sync
                // time is already stored but the token is not.
                if (AppPreferences(context).getUserId() == getLoginValue(context, "id")) {
                    AppPreferences(context).setLastSyncTime(getLoginValue(context, "last_sync_time").toLong())
                    AppPreferences(context).saveAccessToken(
                        getLoginValue(context, "access_token"),
                        getLoginValue(context, "access_token_validity").toInt(),
                        getLoginValue(context, "token_type"),
                        getLoginValue(context, "session_tocken"),
                        getLoginValue(context, "access_refresh_validity").toInt()
                    )
                }
            } catch (e: Exception) {
                logException(e)
            }

        }

        /**
         * True when the auth table has at least one row; every failure counts as false.
         */
        fun hasAuthEntries(activity: Activity): Boolean {
            return countAuthRows(activity) > 0
        }

        fun openFileByType(context: Context?, filePath: String?, fileType: Int) {
            context?.let {
                when (fileType) {
                    // Type 0 opens a document in a viewing app, type 1 the image viewer, and types
                    // 2 and 3 play video. Other types and a null context do nothing.
                    0 -> openDocument(context, File(filePath.orEmpty()))
                    1 -> openImageViewer(context, filePath)
                    2, 3 -> playVideo(context, filePath)
                }
            }
        }

        private fun openDocument(context: Context, file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(getFileUri(context, file), ImageLoader.getMimeType(Uri.fromFile(file), context))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        }

        /**
         * The viewer activity receives the path unchanged under the "path" extra; a null path is
         * passed through.
         */
        private fun openImageViewer(context: Context, imageFile: String?) {
            val intent = Intent(context, PinchInPinchOutActivity::class.java)
            intent.putExtra("path", imageFile)
            context.startActivity(intent)
        }

        /**
         * The path is parsed straight into the URI with no FileProvider and no permission grant,
         * so it must already be a URI the player can reach.
         */
        private fun playVideo(context: Context, videoPath: String?) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(videoPath), "video/*")
            context.startActivity(intent)
        }

        /**
         * Request code 2 lets the caller's onActivityResult tell this result apart from
         * captureImage (3) and pickImage (4).
         */
        fun launchCamera(ctx: Activity, mediaFile: File) {
            val picUri = Uri.fromFile(mediaFile)
            val intent = Intent(ctx, CameraActivity::class.java)
            intent.putExtra("path", picUri.path)
            ctx.startActivityForResult(intent, 2)
        }

        /**
         * The write grant lets the external camera app save into the given URI; the result arrives
         * with request code 3.
         */
        fun captureImage(ctx: Activity, uri: Uri) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            ctx.startActivityForResult(intent, 3)
        }

        fun pickImage(ctx: Activity) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            ctx.startActivityForResult(
                Intent.createChooser(
                    intent, getLocalizedString(
                        ctx, "ASSIST_SELECT_FILE"
                    )
                ), 4
            )
        }

        /**
         * A null files_name throws at the !! check. The catch then ends the whole loop, so later
         * attachments are not processed.
         */
        fun deleteAttachmentFiles(attachmentModelList: ArrayList<AttachmentsModel>) {
            try {
                for (attachmentModel in attachmentModelList) {
                    // Names containing ".mp4" also have their thumbnail file removed.
                    if (attachmentModel.files_name!!.contains(".mp4")) {
                        deleteFile(File(attachmentModel.thumb_image.orEmpty()))
                    }

                    val filePath = attachmentModel.internal_storage_path
                    // Only paths that contain the appName text are deleted; other stored paths are
                    // left on disk.
                    if (filePath != null && filePath.contains(appNameValue)) {
                        deleteFile(File(filePath))
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }

        }

        /**
         * Missing files are skipped, and the result of delete is ignored.
         */
        fun deleteFile(file: File) {
            file.takeIf { it.exists() }?.delete()
        }

        fun readBitmapFromIntent(context: Context, data: Intent): Bitmap? {
            // The intent must carry a data URI. The image is decoded with 512 by 512 as the
            // requested size, and the descriptor is closed afterwards. Null when it isn't a picture.
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(data.data!!, "r")
            val image = ImageLoader.decodeBitmapFromDescriptor(
                parcelFileDescriptor?.fileDescriptor,
                512,
                512
            )
            parcelFileDescriptor?.close()
            return image
        }

        // Loads a small preview of the image, rotated upright when needed
        fun getPreviewBitmap(context: Context, imagePath: String): Bitmap? {
            try {
                // The EXIF rotation is read first, and the decoded bitmap is turned by that angle
                // only when it is above 0.
                val rotation = ImageLoader.getExifRotation(imagePath)
                // Both target sizes come from the same dimension resource in pixels, truncated to
                // Int.
                var bitmap: Bitmap? = ImageLoader.decodeBitmap(
                    imagePath,
                    context.resources.getDimension(R.dimen.size_120).toInt(),
                    context.resources.getDimension(R.dimen.size_120).toInt()
                )
                if (rotation > 0 && bitmap != null) {
                    bitmap = ImageLoader.rotateBitmap(bitmap, rotation)
                }
                if (bitmap != null) {
                    return bitmap
                }
                // Reached only when decoding gave null: the user sees a toast and the method
                // returns null.
                AppUtils.showToast(context, getLocalizedString(context, "ASSIST_SOMETHING_WENT_WRONG"))
            } catch (e: Exception) {
                logException(e)
            }
            return null
        }

        fun saveBitmapToFile(context: Context, bitmapImage: Bitmap): String {
            val bytes = ByteArrayOutputStream()
            // Compressed in memory as JPEG at quality 50 before any file is created.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
            // The name is the current time in milliseconds, so two saves within the same
            // millisecond get the same file.
            val file = AppUtils.getMediaFile(context, System.currentTimeMillis().toString() + ".jpg")
            try {
                file.createNewFile()
                FileOutputStream(file).use { it.write(bytes.toByteArray()) }
            } catch (e: IOException) {
                logException(e)
            }
            // The path is returned even when the write failed and was only logged.
            return file.absolutePath
        }

        fun formatAddress(addresses: List<Address>): String {
            var locationAddress = ""
            if (addresses.isNotEmpty()) {
                if (addresses[0].maxAddressLineIndex > 0) {
                    var addressTempString = StringBuilder()
                    for (j in 0 until addresses[0].maxAddressLineIndex) {
                        if (addressTempString.toString() == "") {
                            addressTempString = StringBuilder(addresses[0].getAddressLine(j))
                        } else
                            addressTempString.append(",").append(addresses[0].getAddressLine(j))
                    }
                    locationAddress = addressTempString.toString() + "," + addresses[0].countryName
                } else {
                    locationAddress = addresses[0].getAddressLine(0)
                }
            }
            return locationAddress
        }

        /**
         * "fa" sets a right-to-left layout direction and "en" a left-to-right one, applied to the
         * configuration object taken from the context's resources.
         */
        fun setRtlLayout(ctx: Context, isRtl: Boolean) {
            if (isRtl) {
                val locale = Locale("fa")
                val res = ctx.resources
                val conf = res.configuration
                conf.setLayoutDirection(locale)
                ctx.createConfigurationContext(conf)
            } else {
                val locale = Locale("en")
                val res = ctx.resources
                val conf = res.configuration
                conf.setLayoutDirection(locale)
                ctx.createConfigurationContext(conf)
            }
        }

        /**
         * The authority must match a FileProvider declared by the app. FileProvider throws
         * IllegalArgumentException for files outside its configured paths.
         */
        fun getFileUri(context: Context, mediaFile: File): Uri {
            return FileProvider.getUriForFile(
                context, "com.example.acmetalk.provider", mediaFile
            )
        }

        /**
         * Uses the same millisecond naming as saveBitmapToFile.
         */
        fun createImageFile(context: Context): File {
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            return AppUtils.getMediaFile(context, fileName)
        }

        fun showOfflineMessage(context: Context, msgFlag: Int) {
            if (AppPreferences(context).isOfflineMode()) {
                /*msgFlag is to Show appropriate OfflineMessages
                * */
                when (msgFlag) {
                    // In offline mode, 4000 selects the message that points the user to the task
                    // details page; every other flag gets the general offline message.
                    4000 -> {
                        AppUtils.showToast(
                            context, getLocalizedString(
                                context, "ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE_TO_START_TASK_PLEASE_VISIT_TASK_DETAILS_PAGE"
                            )
                        )
                    }
                    else -> {
                        AppUtils.showToast(
                            context, getLocalizedString(
                                context, "ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE"
                            )
                        )
                    }
                }
            } else {
                // When offline mode is off, the problem is reported as a missing internet
                // connection instead.
                AppUtils.showToast(context, getLocalizedString(context, "ASSIST_NO_INTERNET_CONNECTION"))
            }
        }

        /** Shows the server's message, or the general one when it sent none. */
        fun handleAPIError(ctx: Context, message: String?) {
            AppUtils.showToast(ctx, if (message.isNullOrEmpty()) getLocalizedString(ctx, "ASSIST_SOMETHING_WENT_WRONG") else message)
        }

        /**
         * Reads connectivity from SessionState, not from AppPreferences like the other checks.
         */
        fun isConnected(ctx: Context): Boolean {
            return SessionState(ctx).isConnected()
        }

        fun isRoleThree(ctx: Context): Boolean {
            return AppPreferences(ctx).getUserRole() == 3
        }
    }
}
