package imaging

import android.content.Context
import android.os.AsyncTask
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.strings.AppPreferences
import java.net.URL

/**
 * Downloads the company logo from url into the app's files, then stores its local path and the
 * server's path of it (serverPath), which the splash compares on the next start. A failed
 * download stores nothing.
 */
@Suppress("DEPRECATION")
class CompanyLogoDownloader(private val url: String, context: Context, private val serverPath: String) :
    AsyncTask<Void, Void, String?>() {
    private val appContext = context.applicationContext

    override fun doInBackground(vararg params: Void?): String? {
        return try {
            val file = AppUtils.getExternalFile(appContext, "company_logo")
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            AppHelper.logException(e)
            null
        }
    }

    override fun onPostExecute(path: String?) {
        if (path != null) {
            val preferences = AppPreferences(appContext)
            preferences.companyLogoFile = path
            preferences.companyLogoFilePath = serverPath
        }
    }
}
