/*
 * Runs the app's splash screen: it shows branding, waits one second, then decides which screen
 * opens next. Routing starts in the delayed callback set up in onCreate and goes through
 * navigateAfterLogin. When the session needs config, requestConfig asks the server and onResponse
 * finishes the routing. Every successful config reply is written into AppPreferences and the local
 * language and lookup tables before any screen opens. Each route ends with finish(), except the
 * pending-contract dialog, which finishes the splash when its button is pressed.
 */
package com.symera.innomaint.homepage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.symera.bectalk.R
import com.symera.innomaint.feature.contract_management.activity.ContractManagementActivity
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity

import com.symera.innomaint.utils.BaseActivity

import app.binding.ActivitySplashScreenBinding

import app.helpers.AppHelper
import app.helpers.AppUtils

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import app.strings.AppLog
import app.strings.AppPreferences
import app.strings.LookUpCache
import app.strings.SessionState
import app.strings.ApiEndpoints

import imaging.CompanyLogoDownloader
import imaging.ImageLoader

import database.LanguageContract
import database.LookupContract

import app.network.ApiCallback
import app.network.ApiClient

/**
 * Implements ApiCallback so that ApiClient reports the config request back to onResponse or
 * onFailure on this activity.
 */
class SplashScreenActivity : BaseActivity(), ApiCallback {

    private lateinit var binding: ActivitySplashScreenBinding
    /**
     * Assigned in onCreate before the delayed callback is posted, so the non-null assertion in
     * navigateAfterLogin holds when it runs from that callback.
     */
    private var sessionState: SessionState? = null
    /**
     * Read from the launching intent's is_from_notification extra, with 0 when absent, and passed
     * on unchanged to the login, contract and feeds screens.
     */
    private var fromNotification: Int = 0
    /**
     * The callback in onCreate waits this many milliseconds (1000) before any routing starts.
     */
    private val splashDelayMillis = 1000

    private fun updateLanguages(response: JSONObject) {
        // Reloads when any of three checks fails: the server date differs from the stored one, the
        // local language table is empty, or the stored version differs from
        // LookUpCache.LANGUAGE_VERSION.
        val shouldFetch =
            response.getString("languageUpdatedDate") !=
                AppPreferences(this).languageUpdatedDate ||
                LanguageContract.count(this) == 0 ||
                AppPreferences(this).languageVersion != LookUpCache.LANGUAGE_VERSION

        if (shouldFetch) {
            // The table is cleared first so rows from an older language set cannot survive next to
            // the new ones.
            LanguageContract.clear(this)
            LookUpCache.saveMultiLanguage(this, response.getJSONObject("multi_language"))
            // The date is stored only after a successful save, so a JSONException from
            // saveMultiLanguage leaves the old date and the next launch tries again.
            AppPreferences(this).languageUpdatedDate = (
                response.getString("languageUpdatedDate")
            )
        }
    }

    private fun saveUserStatus(response: JSONObject) {

        // user_status is required, and getJSONObject throws if it is missing; only role_name is
        // optional and falls back to an empty string.
        val roleName =
            if (response.getJSONObject("user_status").has("role_name")) {
                response.getJSONObject("user_status").getString("role_name")
            } else {
                ""
            }

        AppPreferences(this).setRoleName(roleName)

        // A missing upgrade_type is stored as 0.
        AppPreferences(this).upgradeType = (
            if (response.has("upgrade_type"))
                response.getInt("upgrade_type")
            else
                0
        )

        // Called last, after the role and upgrade type have been saved.
        AppPreferences(this).markLoginComplete()
    }

    private fun showCompanyLogo() {

        // A logo path that stringOrDash turns into "--", or a file that is not on disk, shows the
        // text welcome instead; a null path is checked as File("").
        val logoPath = AppPreferences(this).companyLogoFile

        if (
            AppUtils.stringOrDash(logoPath) == "--"
            || !File(logoPath ?: "").exists()
        ) {

            binding.ivCompanyLogo.visibility = View.GONE
            binding.txtWelcome.visibility = View.VISIBLE
            binding.txtMaintanaceServices.visibility = View.VISIBLE

        } else {

            binding.ivCompanyLogo.visibility = View.VISIBLE
            binding.txtWelcome.visibility = View.GONE
            binding.txtMaintanaceServices.visibility = View.GONE

            // The bitmap is decoded to the size given by the two dimension resources.
            binding.ivCompanyLogo.setImageBitmap(
                ImageLoader.decodeBitmap(
                    logoPath,
                    resources.getDimension(R.dimen._250sdp).toInt(),
                    resources.getDimension(R.dimen.size_100).toInt()
                )
            )
        }
    }

    private fun showAppVersion() {
        binding.appVersion.text = AppHelper.getVersionLabel(this)
    }

    private fun showPendingContractDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.message_pending_contract_docs))
        builder.setPositiveButton(
            resources.getString(R.string.label_ok)
        ) { dialogInterface, _ ->
            dialogInterface.cancel()
            // Finishing here closes the splash without opening any other screen.
            finish()
        }
        builder.show()
    }

    private fun showPoweredBy() {
        if (AppHelper.isAllowed(this))
            binding.llPoweredBy.visibility = View.VISIBLE
        else
            binding.llPoweredBy.visibility = View.GONE
    }

    private fun showServiceTitle() {

        // When the localized lookup returns text that still contains the "ASSIST_" key prefix, it
        // is treated as untranslated and a bundled string resource is shown instead.
        if ("https://app.vendor.example/".contains("https://partner.example/")) {

            val label = AppHelper.getLocalizedString(
                this,
                "ASSIST_FACILITY_MANAGEMENT_SOLUTION"
            )

            if (label.contains("ASSIST_")) {
                binding.txtMaintanaceServices.text =
                    resources.getString(R.string.facilty_management_solution)
            } else {
                binding.txtMaintanaceServices.text = label
            }

        } else {

            val label = AppHelper.getLocalizedString(
                this,
                "ASSIST_ASSET_MAINTENANCE_SERVICES"
            )

            if (label.contains("ASSIST_")) {
                binding.txtMaintanaceServices.text =
                    resources.getString(R.string.message_maintanance_servicess)
            } else {
                binding.txtMaintanaceServices.text = label
            }
        }
    }

    private fun requestConfig() {

        // Request id 4 is the value onResponse checks, so both places must change together.
        ApiClient.request(
            this,
            ApiEndpoints.getInstance(false, this).configUrl,
            JSONObject(),
            true,
            this,
            4,
            ""
        )
    }

    private fun isLookUpOutdated(response: JSONObject): Boolean {
        // getInt throws JSONException when look_up_lastupdated is missing; onResponse catches it
        // and opens login.
        val serverVersion = response.getInt("look_up_lastupdated")
        val localVersion = AppPreferences(this).lookUpLastUpdated

        // Example: server 12 and local 11 gives true; server 12, local 12 and an empty lookup
        // table also gives true.
        return serverVersion != localVersion || LookupContract.count(this) == 0
    }

    private fun openAlreadyLoggedUser() {
        startActivity(Intent(this, AlreadyLoggedUserActivity::class.java))
        finish()
    }

    private fun navigateAfterLogin() {

        // An empty access token goes straight to login.
        if (AppPreferences(this).getAccessToken() != "") {

            // If restoring the session fails, the exception is logged and routing goes on with
            // whatever state was restored.
            try {
                AppHelper.restoreSession(this)
            } catch (exception: Exception) {
                AppHelper.logException(exception)
            }

            // When config is needed, the splash stays open and onResponse or onFailure chooses the
            // next screen after requestConfig answers.
            if (sessionState!!.needsConfig()) {

                // Company name and email are attached to crash reports before the config request
                // is sent.
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("Company Name", AppPreferences(this).companyName())

                FirebaseCrashlytics.getInstance()
                    .setCustomKey("Email", AppPreferences(this).email())

                requestConfig()

            } else {

                // Both branches open feeds; SIP is set up only when the launch did not come from a
                // notification and walkie-talkie is enabled.
                if (fromNotification == 1) {

                    startActivity(
                        Intent(this, FeedsHorizontalActivity::class.java)
                    )

                } else {
                    if (AppHelper.isWalkieTalkieEnabled(this)) {

                        AppUtils.initSip(this)
                    }
                    startActivity(
                        Intent(this, FeedsHorizontalActivity::class.java)
                    )
                }

                finish()
            }

        } else {
            openLogin()
        }
    }

    private fun openContractManagement() {

        // Users for whom isRoleSeven is true get the pending-contract dialog instead of the
        // contract screen.
        if (AppHelper.isRoleSeven(this)) {

            showPendingContractDialog()

        } else {

            val intent = Intent(this, ContractManagementActivity::class.java)
            intent.putExtra("is_from_notification", fromNotification)

            startActivity(intent)

            finish()
        }
    }

    private fun openFeeds() {
        val intent: Intent
        if (fromNotification == 1) {
            intent = Intent(this, FeedsHorizontalActivity::class.java)
        } else {
            intent = Intent(this, FeedsHorizontalActivity::class.java)
        }
        // The notification flag is forwarded so the feeds screen knows how it was launched.
        intent.putExtra("is_from_notification", fromNotification)
        startActivity(intent)
        finish()
    }
    private fun openLogin() {

        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("is_from_notification", fromNotification)

        startActivity(intent)
        finish()
    }

    private fun updateLookUp(response: JSONObject) {

        if (isLookUpOutdated(response)) {

            // Clear, then save, then record the version, in that order, so a failed save leaves
            // the old version number and triggers a reload next time.
            LookupContract.clear(this)

            LookUpCache.saveLookUp(
                this,
                response.getJSONObject("look_up")
            )

            // Example: after storing 12, the next config with 12 and a non-empty table skips the
            // reload.
            AppPreferences(this).lookUpLastUpdated = (
                response.getInt("look_up_lastupdated")
            )
        }
    }

    private fun saveFeatures(response: JSONObject) {

        // Set to true only when the key is present and its value equals 1; any other value, or no
        // key, gives false.
        AppPreferences(this).setFileUploadFromLibrary(
            response.getJSONObject("features")
                .has("features_files_upload_from_library") &&
                response.getJSONObject("features")
                    .getInt("features_files_upload_from_library") == 1
        )

        // A missing features_audio key is stored as 0; the features object itself is required.
        AppPreferences(this).audioFeature = (
            if (response.getJSONObject("features").has("features_audio"))
                response.getJSONObject("features").getInt("features_audio")
            else
                0
        )
    }

    private fun saveSupportContact(response: JSONObject) {

        // Either contact field that is missing is saved as an empty string.
        AppPreferences(this).setSupportContact(
            if (response.has("support_contact"))
                response.getString("support_contact")
            else
                "",

            if (response.has("support_email"))
                response.getString("support_email")
            else
                ""
        )
    }

    private fun fetchFirebaseToken() {

        val firebaseInstanceId = FirebaseInstanceId.getInstance()

        // The token arrives asynchronously and does not hold up the splash; an unsuccessful task
        // saves nothing.
        firebaseInstanceId.instanceId.addOnCompleteListener(
            OnCompleteListener { task ->

                if (task.isSuccessful) {
                    AppPreferences(this).saveFcmToken(
                        task.result?.token.toString()
                    )
                }
            }
        )
    }



    override fun onResponse(requestId: Int, response: JSONObject) {

        // Only the config request is handled. A false status opens login, and any JSONException
        // stops every later step and opens login.
        if (requestId == 4) {

            try {

                // The order below matters: language and lookup data are saved before any screen
                // opens, so the next screen reads the updated tables.
                if (response.getBoolean("status")) {

                    val responseBody = response.getJSONObject("response")

                    updateLanguages(responseBody)
                    updateLookUp(responseBody)

                    saveFeatures(responseBody)
                    saveUserStatus(responseBody)
                    saveSupportContact(responseBody)

                    // Each feature flag defaults to 0, and the extension defaults to an empty
                    // string, when its key is absent.
                    AppPreferences(this).setExtensionAndFeatures(
                        if (responseBody.has("extension_number"))
                            responseBody.getString("extension_number")
                        else "",

                        if (responseBody.getJSONObject("features")
                                .has("features_collaboration")
                        )
                            responseBody.getJSONObject("features")
                                .getInt("features_collaboration")
                        else 0,

                        if (responseBody.getJSONObject("features")
                                .has("feature_walkie_talkie")
                        )
                            responseBody.getJSONObject("features")
                                .getInt("feature_walkie_talkie")
                        else 0,

                        if (responseBody.getJSONObject("features")
                                .has("features_collaboration_network")
                        )
                            responseBody.getJSONObject("features")
                                .getInt("features_collaboration_network")
                        else 0,

                        if (responseBody.getJSONObject("features")
                                .has("features_collaboration_rss")
                        )
                            responseBody.getJSONObject("features")
                                .getInt("features_collaboration_rss")
                        else 0
                    )

                    // Mute is true only when is_mute is present and equals 1.
                    AppPreferences(this).setMuted(
                        responseBody.getJSONObject("user_status")
                            .has("is_mute") &&
                            responseBody.getJSONObject("user_status")
                                .getInt("is_mute") == 1
                    )

                    // company logo download

                    if ((
                                AppUtils.stringOrDash(
                                    AppPreferences(this)
                                        .companyLogoFile
                                ) == "--"
                                        ||
                                        !File(
                                            AppPreferences(this)
                                                .companyLogoFile ?: ""
                                        ).exists()

                                        || AppPreferences(this)
                                    .companyLogoFilePath !=
                                        responseBody.getString(
                                            "companylogofilepath"
                                        )
                                )
                        &&
                        responseBody.has("companylogo")
                        &&
                        AppUtils.stringOrDash(
                            responseBody.getString("companylogo")
                        ) != "--"
                    ) {

                        // A download starts when the local logo is missing, or the stored logo
                        // path differs from companylogofilepath, and the server gives a logo other
                        // than "--". When a local logo exists, companylogofilepath is read and
                        // must be present.
                        CompanyLogoDownloader(
                            responseBody.getString("companylogo"),
                            this,
                            responseBody.getString("companylogofilepath")
                        ).execute()
                    }

                    // subscribe, asset, contract_compliance and both booleans are required. If any
                    // is missing, JSONException skips the routing below and login opens.
                    val subscribe =
                        responseBody.getJSONObject("features")
                            .getJSONObject("subscribe")

                    // Both booleans are saved together from the subscribe object read above.
                    AppPreferences(this).setSubscriptionFeatures(

                        subscribe
                            .getJSONObject("asset")
                            .getBoolean("self_diagnosis"),

                        subscribe
                            .getJSONObject("contract_compliance")
                            .getBoolean("general_documets_service_engineer")
                    )

                    // A user_status.status other than 1 opens login.
                    if (
                        responseBody.getJSONObject("user_status")
                            .getInt("status") == 1
                    ) {

                        // Contract management opens only when contractflag is present and false; a
                        // missing flag counts as true and opens feeds.
                        if (
                            responseBody.has("contractflag") &&
                            !responseBody.getBoolean("contractflag")
                        ) {

                            openContractManagement()

                        } else {

                            // SIP is set up before feeds opens, only when walkie-talkie is
                            // enabled.
                            if (AppHelper.isWalkieTalkieEnabled(this)) {
                                AppUtils.initSip(this)
                            }

                            openFeeds()
                        }

                    } else {
                        openLogin()
                    }
                } else {
                    // A refused config, as for a session the server has ended, goes to login too.
                    openLogin()
                }

            } catch (e: JSONException) {
                // A config that can't be read sends the user to login rather than leaving the splash.
                AppHelper.logException(e)
                openLogin()
            }
        }
    }

    // A config request that fails, as with no connection, also goes to login.
    override fun onFailure(requestId: Int, error: Throwable) {
        openLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set before the show* calls below, because they all write to its
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen)

        AppUtils.applyStatusBarStyle(this)

        // Created before the delayed callback is posted, so navigateAfterLogin can read it.
        sessionState = SessionState(this)

        fromNotification = intent.getIntExtra("is_from_notification", 0)

        // Logs the count of auth rows for diagnostics only; it does not affect routing.
        AppLog.log(
            "Auth Count",
            "--?" + AppHelper.countAuthRows(this)
        )

        showCompanyLogo()
        fetchFirebaseToken()
        showServiceTitle()
        showPoweredBy()
        showAppVersion()

        // RTL layout is applied only when the stored setting equals 1.
        AppHelper.setRtlLayout(
            this,
            AppPreferences(this).rtlSetting() == 1
        )

        // Routing waits splashDelayMillis so the branding stays visible first.
        Handler().postDelayed({

            // Auth entries with an empty access token open the already-logged-user screen; every
            // other case goes through navigateAfterLogin, which sends an empty token to login.
            if (AppHelper.hasAuthEntries(this)) {

                if (AppPreferences(this).getAccessToken() == "") {

                    openAlreadyLoggedUser()

                } else {

                    navigateAfterLogin()

                }

            } else {

                navigateAfterLogin()

            }

        }, splashDelayMillis.toLong())

        // The SIP service starts right away in onCreate, apart from the later initSip calls made
        // while routing to feeds.
        if (AppHelper.isWalkieTalkieEnabled(this)) {

            AppUtils.startSipService(this)
        }


    }

    override fun onStatusError(statusCode: Int) {
        super.onStatusError(statusCode)

    }


}
