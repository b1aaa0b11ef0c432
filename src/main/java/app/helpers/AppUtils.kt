/*
 * Companion helpers for the Android app. They turn blank or placeholder values into "--", convert
 * between date format strings, size files, build the HTTP header map from stored preferences and
 * the device id, show custom toasts and notifications, tint the status bar, and start and register
 * the SIP service. The only shared state is the cache field. For SIP, initSip asks for the service
 * to start before it registers the account. registerSipAccount uses only safe calls on
 * LinphoneService.getCore(), so it does nothing while no core exists. Most helpers log failures
 * through AppHelper.logException and return a fallback instead of throwing.
 */
package app.helpers

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.app.Activity
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.cache.CacheStore
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.service.LinphoneService
import com.symera.innomaint.homepage.SplashScreenActivity
import com.symera.innomaint.utils.NotificationPublisher
import com.symera.innomaint.utils.views.TextViewFont
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import org.linphone.core.TransportType

/**
 * Has no instance members, and every helper lives in the companion named Helpers, so callers reach
 * them as AppUtils.methodName.
 */
class AppUtils {

    companion object Helpers {
        /**
         * A single CacheStore shared by every caller through the companion; because it is a var,
         * assigning a new one swaps the store for all later readers.
         */
        var cache = CacheStore()

        /**
         * Returns 0 for null, for "", or for any text toInt rejects, such as "12a" or
         * "3000000000", which is past Int range; "42" gives 42. Whitespace is not trimmed, so " 5"
         * also yields 0.
         */
        fun parseIntOrZero(value: String?): Int {
            if (value == null || value == "") {
                return 0
            }
            try {
                return value.toInt()
            } catch (e: NumberFormatException) {
                return 0
            }
        }
        /**
         * Maps each type's empty form to "--": null; "" or "null" in any case for strings; 0 for
         * Int; 0.0 for Double. Anything else comes back unchanged, including a Long 0L or a Float
         * 0f.
         */
        fun valueOrDash(value: Any?): Any {
            if (value == null)
                return "--"
            return if (value is String) {
                if (value.equals("", true) || value.equals("null", true)) {
                    "--"
                } else {
                    value
                }
            } else if (value is Int) {
                if (value == 0) "--" else value
            } else if (value is Double) {
                if (value == 0.0)
                    "--"
                else
                    value
            } else {
                value
            }
        }
        /**
         * The same rule for strings only; convertDateFormat relies on it to skip null, "" and
         * "null" input.
         */
        fun stringOrDash(str: String?): String {
            return if (str == null || str.equals("", true) || str.equals("null", true)) {
                "--"
            } else {
                str
            }
        }

        /**
         * Reads the theme's colorPrimary attribute; with resolveRefs true, typedValue.data holds
         * the final ARGB int. If the attribute is absent, data keeps its default of 0, which is
         * transparent.
         */
        private fun getPrimaryColor(activity: Activity): Int {
            val typedValue = TypedValue()
            val theme = activity.theme
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            @ColorInt val color = typedValue.data

            return color
        }
        /**
         * Does nothing unless AppHelper.hasSipExtension is true. startSipService repeats that
         * check and skips the start when the service already reports running.
         */
        fun initSip(ctx: Context) {
            if (AppHelper.hasSipExtension(ctx)) {
                //init SIP service
                startSipService(ctx)
                //Account Creation
                registerSipAccount(ctx)
            }
        }

        /**
         * Parses with serverFormat and re-renders with requiredFormat, both in the default locale.
         * For example, text matching "yyyy-MM-dd" comes out day-first for "dd/MM/yyyy". Blank or
         * "null" input, or a parse failure, returns "" rather than "--".
         */
        fun convertDateFormat(strDate: String?, serverFormat: String, requiredFormat: String): String {
            val format = SimpleDateFormat(serverFormat, Locale.getDefault())
            val requiredDateFormat = SimpleDateFormat(requiredFormat, Locale.getDefault())
            var formattedString = ""
            if (stringOrDash(strDate) != "--") {
                try {
                    val date = format.parse(strDate ?: "")
                    // If parse hands back null, the current time is formatted instead.
                    formattedString = requiredDateFormat.format(date ?: Date())
                } catch (e: ParseException) {
                    AppHelper.logException(e)
                }

            }
            return formattedString
        }

        /**
         * Scales by display density and adds 0.5 before truncating, which rounds positive values
         * to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, giving 28 px.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }

        /**
         * Reads Settings.Secure.ANDROID_ID through the application context; buildHeaders sends the
         * result as the deviceid header.
         */
        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context): String {
            val appContext = context.applicationContext
            // "" where the device has no id, so the header map still builds.
            return android.provider.Settings.Secure.getString(appContext.contentResolver,
                    android.provider.Settings.Secure.ANDROID_ID) ?: ""
        }

        /**
         * Expects a body shaped {"response":{"message":...}} and toasts the message. If either key
         * is missing, the localized generic error is toasted instead. A null response throws
         * NullPointerException from !!, which this catch does not handle.
         */
        fun showResponseError(activity: Context, response: JSONObject?) {
            try {
                showToast(activity, response!!.getJSONObject("response").getString("message"))
            } catch (ex: JSONException) {
                showToast(activity, AppHelper.getLocalizedString(activity, "ASSIST_SOMETHING_WENT_WRONG"))
                AppHelper.logException(ex)
            }

        }

        /**
         * Inflates toast_custom_layout and sets message on its TextViewFont with id textView; a
         * null message shows empty text. The gravity pins the toast to the bottom and stretches it
         * across the width.
         */
        fun showToast(activity: Context, message: String?) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.toast_custom_layout, null)
            val text = layout.findViewById<TextViewFont>(R.id.textView)
            text.text = message
            val toast = Toast(activity)
            toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM or Gravity.END, 0, 0)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = layout
            toast.show()
        }


        /**
         * getExternalFilesDir can return null when storage is unavailable, and File with a null
         * parent is just the bare relative name.
         */
        fun getExternalFile(context: Context, fileName: String): File {
            return File(context.getExternalFilesDir(null), fileName)
        }
        /** A file in the app's media folder, named after the app: the local copies deleteAttachmentFiles may delete. */
        fun getMediaFile(context: Context, fileName: String): File {
            return File(context.getExternalFilesDir(AppHelper.appNameValue), fileName)
        }
        /**
         * Divides bytes by 1,048,576 and keeps at most two decimals, using DecimalFormat's default
         * HALF_EVEN rounding. 1,572,864 bytes gives 1.5, and a file that does not exist gives 0.0
         * because length() is 0.
         */
        fun getFileSizeMb(file: File): Double {
            var fileSize = 0.0
            // fixed symbols so the formatted text always parses back as a double
            val df: DecimalFormat = DecimalFormat("##.##", DecimalFormatSymbols(Locale.US))
            try {
                val megabytes = file.length() / (1024.0 * 1024)
                fileSize = df.format(megabytes).toDouble()
            } catch (e: NumberFormatException) {
                AppHelper.logException(e)
            }

            return fileSize
        }

        /**
         * The single-argument SimpleDateFormat takes the default locale, and it uses the device
         * time zone.
         */
        fun formatDate(date: Date, serverFormat: String): String {
            val serverDateFormat = SimpleDateFormat(serverFormat)
            return serverDateFormat.format(date)
        }
        /**
         * Returns a Calendar set to the parsed instant. If parsing fails, the Calendar holds the
         * current time, so a failure cannot be told apart from a value that happens to be now.
         */
        fun parseCalendar(schedule_date: String, serverFormat: String): Calendar {
            val requiredDateFormat = SimpleDateFormat(serverFormat, Locale.getDefault())
            val cal = Calendar.getInstance()

            try {
                val date = requiredDateFormat.parse(schedule_date)
                cal.time = date
            } catch (ex: ParseException) {
                AppHelper.logException(ex)
            }

            return cal
        }
        /**
         * Builds a fresh map on each call. Authorization is the stored token type, one space, then
         * the access token. appVersion is fixed text and is not read from the installed package.
         */
        fun buildHeaders(ctx: Context): Map<String, String> {
            val headerMap = HashMap<String, String>()
            headerMap["Accept"] = "application/json, text/plain, */*"
            headerMap["Accept-Language"] = "en-GB,en;q=0.9"
            headerMap["Authorization"] = AppPreferences(ctx).getTokenType() + " " + AppPreferences(ctx).getAccessToken()
            headerMap["logintype"] = "1"
            headerMap["deviceid"] = getDeviceId(ctx)
            headerMap["devicetype"] = "android"
            headerMap["appVersion"] = "3.5.2"
            return headerMap
        }
        /**
         * Acts only when a view holds focus, since the window token comes from that view.
         * HIDE_NOT_ALWAYS leaves the keyboard open only if it was shown with SHOW_FORCED.
         */
        fun hideKeyboard(activity: Activity) {
            try {
                if (activity.currentFocus != null) {
                    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }

        }

        /**
         * Compares the fully qualified class name with each running service's component name. On
         * newer Android versions, getRunningServices lists only the caller's own services, which
         * still covers this app's services.
         */
        fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
        /**
         * Runs only when the core has no default proxy config, so repeat calls create no second
         * account or listener. Each step is a safe call, so nothing is created while getCore()
         * returns null. The new config becomes the default, and a SipRegistrationListener is added
         * to the core.
         */
        fun registerSipAccount(ctx: Context) {
            var proxyConfig = LinphoneService.getCore()?.defaultProxyConfig
            if (proxyConfig == null) {

                val accountCreator = LinphoneService.getCore()?.createAccountCreator(null)

                accountCreator?.username = AppPreferences(ctx).getSipUsername()
                accountCreator?.domain = "sip.example"
                accountCreator?.password = AppPreferences(ctx).getSipUsername() + "@mail.example"
                accountCreator?.transport = TransportType.Udp

                proxyConfig = accountCreator?.createProxyConfig()

                LinphoneService.getCore()?.defaultProxyConfig = proxyConfig
                val registrationListener = SipRegistrationListener()

                LinphoneService.getCore()?.addListener(registrationListener)
            }
        }
        /**
         * matches() requires the whole string to fit: 6 to 24 characters, with at least one digit
         * and one uppercase letter. "Abc123" passes, "abc123" fails for want of a capital, and 25
         * characters fail on length.
         */
        fun isValidPassword(password: String): Boolean {
            val PASSWORD_PATTERN = Pattern.compile("((?=.*\\d)(?=.*[A-Z]).{6,24})")
            val matcher = PASSWORD_PATTERN.matcher(password)
            return matcher.matches()
        }

        /**
         * System bar backgrounds must be drawn and translucent status cleared, or statusBarColor
         * has no effect; the color comes from the theme's colorPrimary.
         */
        fun applyStatusBarStyle(activity: Activity) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = getPrimaryColor(activity)
        }

        /**
         * The same window setup, but code must be an ARGB color int, not a color resource id.
         */
        fun applyStatusBarColor(activity: Activity, code: Int) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = code
        }

        /**
         * AlarmManager cancels the alarm whose PendingIntent is equal to this one: same request
         * code uid and same NotificationPublisher component. Intent extras are ignored by that
         * comparison.
         */
        fun cancelAlarm(context: Context, uid: Int) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(PendingIntent.getBroadcast(
                    context,
                    uid,
                    Intent(context, NotificationPublisher::class.java),
                    PendingIntent.FLAG_CANCEL_CURRENT))
        }

        /**
         * Posts only when the stored user id is non-empty. The id comes from
         * Random().nextInt(100), so it lies in 0 to 99, and posting with an id already on screen
         * replaces that notification.
         */
        fun showNotification(context: Context, message: String) {
            if (AppPreferences(context).getUserId() != "") {
                try {
                    val notificationTitle = context.resources.getString(R.string.app_name)
                    val notificationText = message
                    val notifyId = Random().nextInt(100)
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    val notificationIntent = Intent(context, SplashScreenActivity::class.java)
                    notificationIntent.putExtra("is_from_notification", 1)
                    // A tap opens SplashScreenActivity with is_from_notification set to 1. Request
                    // code 0 with FLAG_UPDATE_CURRENT means these notifications share one
                    // PendingIntent whose extras get refreshed.
                    val pendingIntent = PendingIntent.getActivity(context, 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                    val notificationChannelId = "10001"
                    val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val notificationBuilder = NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.logo)
                            .setColor(ContextCompat.getColor(context, R.color.colorYellow))
                            .setContentTitle(notificationTitle)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                            .setContentText(notificationText)
                            .setAutoCancel(true)
                            .setSound(notificationSound)
                            .setDefaults(NotificationCompat.DEFAULT_SOUND)

                    // From Android O, a notification must name a channel. Re-creating the existing
                    // channel "10001" does not change its importance or vibration, so those
                    // settings take effect only when the channel is first created.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        var notificationChannel: NotificationChannel?
                        notificationChannel = notificationManager.getNotificationChannel(notificationChannelId)
                        val channelName = "Ticket Attendance"
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        notificationChannel = NotificationChannel(notificationChannelId, channelName, importance)
                        notificationChannel!!.setLightColor(Color.GREEN)
                        notificationChannel!!.enableVibration(true)
                        notificationManager.createNotificationChannel(notificationChannel!!)
                        notificationBuilder.setChannelId(notificationChannelId)
                    }

                    notificationBuilder.setContentIntent(pendingIntent)
                    notificationManager.notify(notifyId, notificationBuilder.build())

                } catch (ex: Exception) {
                    AppHelper.logException(ex)
                }

            }
        }
        /**
         * Uses the same response.message lookup as showResponseError, but a missing key is only
         * logged and no toast appears.
         */
        fun showResponseMessage(ctx: Activity, jsonObject: JSONObject) {

            try {
                val message = jsonObject.getJSONObject("response").getString("message")
                showToast(ctx, message)
            } catch (e: JSONException) {
                AppHelper.logException(e)
            }

        }
        /**
         * Start SIP service.
         */
        fun startSipService(ctx: Context) {
            // Sends a start intent only when the extension is enabled and LinphoneService reports
            // it is not running, so repeated calls send no extra start intents.
            if (AppHelper.hasSipExtension(ctx) && !LinphoneService.isRunning()) {
                val starter = Intent().setClass(ctx, LinphoneService::class.java)
                ctx.startService(starter)
            }
        }
    }


}
