package app.strings

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online, and so whether the session's config can be refreshed. */
class SessionState(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Config is requested whenever the device is online; offline, the stored config is used. */
    fun needsConfig(): Boolean = isConnected()
}
