/*
 * Restores a stored session for a returning user: the screen shows the user's name on a continue
 * button, or sends them back to LoginActivity. Tapping continue copies saved login values into
 * AppPreferences and posts a lookup request. ApiClient reports the result to onResponse, which
 * runs one response object through a fixed chain of save steps. Those steps write preferences and
 * the local lookup and language tables. Only then does user_status.status pick the next screen:
 * login, contract management, or feeds. The stored lookup version is shared state between
 * isLookUpOutdated and saveLookUp, so the order of those calls matters.
 */
package com.symera.innomaint.homepage

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.symera.bectalk.R
import com.symera.innomaint.feature.contract_management.activity.ContractManagementActivity
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity
import com.symera.innomaint.utils.BaseActivity

import app.binding.ActivityAlreadyLoginBinding
import database.LanguageContract
import database.LookupContract
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import imaging.CompanyLogoDownloader
import app.strings.ApiEndpoints
import app.strings.AppPreferences
import app.strings.LookUpCache

import java.io.File
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ApiCallback so that ApiClient hands both success and failure results back to this
 * same activity.
 */
class AlreadyLoggedUserActivity : BaseActivity(), ApiCallback {

    /**
     * Assigned in onCreate before either click listener can run; any earlier access throws because
     * the property is lateinit.
     */
    lateinit var activityAlreadyLoginBinding: ActivityAlreadyLoginBinding



    /**
     * Posts an empty JSON body to the lookup endpoint. The 4 passed here is the request code that
     * onResponse tests, so the two values must stay equal.
     */
    private fun requestLookUpData() {
        val requestData = JSONObject()
        ApiClient.request(
            this,
            ApiEndpoints.getInstance(true, this).lookUpUrl,
            requestData,
            true,
            this,
            4,
            ""
        )

    }

    /**
     * Compares integer stamps. For example, stored 12 and server 13 gives true, while 12 against
     * 12 with a non-empty table gives false. A missing look_up_lastupdated key throws
     * JSONException, which ends the whole onResponse chain.
     */
    private fun isLookUpOutdated(response: JSONObject): Boolean {
        val responseVersion = response.getInt("look_up_lastupdated")
        val preferences = AppPreferences(this)
        val storedVersion = preferences.lookUpLastUpdated
        // An empty local lookup store forces a refetch even when the server stamp matches the
        // saved one.
        return responseVersion != storedVersion || LookupContract.count(this) == 0
    }

    /**
     * The table is cleared before the new data is written so that no stale rows remain. The
     * version is saved last, so if LookUpCache.saveLookUp throws, the old stamp stays and the next
     * response tries again.
     */
    private fun saveLookUp(response: JSONObject) {
        if (isLookUpOutdated(response)) {
            LookupContract.clear(this)
            val lookupData = response.getJSONObject("look_up")
            LookUpCache.saveLookUp(this, lookupData)
            AppPreferences(this).lookUpLastUpdated = response.getInt("look_up_lastupdated")
        }
    }

    /**
     * Stores the array as raw JSON text; when the key is absent, the earlier value is left
     * untouched.
     */
    private fun saveAssetTypes(response: JSONObject) {
        if (response.has("asset_types")) {
            AppPreferences(this).assetTypes = response.getJSONArray("asset_types").toString()
        }
    }

    /**
     * getJSONObject("features") throws if features is missing. The upload flag is true only for a
     * present value equal to 1, so a value of 2 counts as false. audioFeature keeps the raw
     * integer, or 0 when absent.
     */
    private fun saveFeatureFlags(response: JSONObject) {
        AppPreferences(this).setFileUploadFromLibrary(
            response.getJSONObject("features").let {
                it.has("features_files_upload_from_library") &&
                        it.getInt("features_files_upload_from_library") == 1
            }
        )
        AppPreferences(this).audioFeature =
            if (response.getJSONObject("features").has("features_audio")) {
                response.getJSONObject("features").getInt("features_audio")
            } else {
                0
            }
    }

    /**
     * The attendance flag and the punch-in flag follow the same rule: present and equal to 1. The
     * log and attendance ids fall back to 0 only when the attendance object exists without them.
     * If attendance itself is absent, the previously saved ids stay.
     */
    private fun saveAttendanceSettings(response: JSONObject) {
        AppPreferences(this).setAttendanceEnabled(
            response.getJSONObject("features").let {
                it.has("features_attendance_management") &&
                        it.getInt("features_attendance_management") == 1
            }
        )
        AppPreferences(this).setAlreadyPunchedIn(
            response.has("is_already_punch_in") &&
                    response.getInt("is_already_punch_in") == 1
        )

        if (response.has("attendance")) {
            AppPreferences(this).setAttendanceLogId(
                if (response.getJSONObject("attendance").has("users_attendance_log_id")) {
                    response.getJSONObject("attendance").getInt("users_attendance_log_id")
                } else {
                    0
                }
            )
            AppPreferences(this).setAttendanceId(
                if (response.getJSONObject("attendance").has("users_attendance_id")) {
                    response.getJSONObject("attendance").getInt("users_attendance_id")
                } else {
                    0
                }
            )
        }
    }

    /**
     * Writes only while the lookups still read as outdated, which is why it must run before
     * saveLookUp advances the stored stamp.
     */
    private fun saveContractTypes(response: JSONObject) {
        if (isLookUpOutdated(response) &&
            response.getJSONObject("look_up").has("contract_type_dropdown")
        ) {
            AppPreferences(this).setContractTypes(
                response.getJSONObject("look_up")
                    .getJSONArray("contract_type_dropdown").toString()
            )
        }
    }

    /**
     * A missing contact or email is saved as an empty string, which overwrites any earlier value.
     */
    private fun saveSupportContact(response: JSONObject) {
        AppPreferences(this).setSupportContact(
            if (response.has("support_contact")) response.getString("support_contact") else "",
            if (response.has("support_email")) response.getString("support_email") else ""
        )
    }

    /**
     * Any one of three checks forces a reload: a different date string, an empty language table,
     * or a stored languageVersion that differs from LookUpCache.LANGUAGE_VERSION. The date is
     * written only after the data has been saved.
     */
    private fun saveMultiLanguage(response: JSONObject) {
        if (response.getString("languageUpdatedDate") != AppPreferences(this).languageUpdatedDate
            || LanguageContract.count(this) == 0
            || AppPreferences(this).languageVersion != LookUpCache.LANGUAGE_VERSION
        ) {
            LanguageContract.clear(this)
            val multiLangData = response.getJSONObject("multi_language")
            LookUpCache.saveMultiLanguage(this, multiLangData)
            AppPreferences(this).languageUpdatedDate =
                response.getString("languageUpdatedDate")
        }
    }

    /**
     * The number is saved only when contactno is present, and its verify flag defaults to 0 when
     * contact_no_verify is absent.
     */
    private fun saveSmsSettings(response: JSONObject) {
        AppPreferences(this).setSmsEnabled(
            response.getJSONObject("features").let {
                it.has("features_sms_preference") &&
                        it.getInt("features_sms_preference") == 1
            }
        )
        AppPreferences(this).setSmsAcknowledgement(
            response.getJSONObject("features").let {
                it.has("features_sms_acknowledgement") &&
                        it.getInt("features_sms_acknowledgement") == 1
            }
        )

        if (response.has("contactno")) {
            AppPreferences(this).setContactNumber(
                response.getString("contactno"),
                if (response.has("contact_no_verify")) response.getInt("contact_no_verify") else 0
            )
        }
    }

    /**
     * The role name falls back to an empty string and upgradeType falls back to 0.
     * markLoginComplete runs here, in the middle of onResponse, before the attendance, SMS,
     * feature and navigation steps.
     */
    private fun saveUserStatus(response: JSONObject) {
        AppPreferences(this).setRoleName(
            if (response.getJSONObject("user_status").has("role_name")) {
                response.getJSONObject("user_status").getString("role_name")
            } else {
                ""
            }
        )

        AppPreferences(this).upgradeType =
            if (response.has("upgrade_type")) response.getInt("upgrade_type") else 0

        AppPreferences(this).markLoginComplete()
    }

    /**
     * In onResponse this is called after saveExtensionAndFeatures and saveMuteStatus have stored
     * their values.
     */
    private fun startSipServiceIfEnabled() {
        if (AppHelper.isWalkieTalkieEnabled(this)) {
            AppUtils.startSipService(this)
        }
    }



    /**
     * The Elvis fallback turns a null path into File(""), which does not exist, so a null also
     * counts as a missing file. Every trigger also requires companylogo to be present.
     */
    private fun downloadCompanyLogoIfNeeded(response: JSONObject) {
        val savedPath = AppUtils.stringOrDash(AppPreferences(this).companyLogoFile)
        // Download when no logo is stored, the stored file is missing, or the server path changed
        val shouldDownload = (savedPath == "--"
                || !File(AppPreferences(this).companyLogoFile ?: "").exists()
                || AppPreferences(this).companyLogoFilePath != response.getString("companylogofilepath"))
                && response.has("companylogo")

        // A logo value that stringOrDash maps to "--" is skipped even when shouldDownload is true.
        // The downloader receives the logo value, this context, and the server file path.
        if (shouldDownload && AppUtils.stringOrDash(response.getString("companylogo")) != "--") {
            CompanyLogoDownloader(
                response.getString("companylogo"),
                this,
                response.getString("companylogofilepath")
            ).execute()
        }
    }

    /**
     * Every nested key is required: a missing subscribe, asset, contract_compliance or boolean key
     * throws JSONException. Because this is the last save step, that exception is caught before
     * any navigation runs.
     */
    private fun saveSubscriptionFeatures(response: JSONObject) {
        val subscribe = response.getJSONObject("features").getJSONObject("subscribe")
        AppPreferences(this).setSubscriptionFeatures(
            subscribe.getJSONObject("asset").getBoolean("self_diagnosis"),
            subscribe.getJSONObject("contract_compliance").getBoolean("general_documets_service_engineer")
        )
    }

    /**
     * Five values are passed positionally. The extension defaults to an empty string and each
     * feature integer defaults to 0 when its key is absent.
     */
    private fun saveExtensionAndFeatures(response: JSONObject) {
        AppPreferences(this).setExtensionAndFeatures(
            if (response.has("extension_number")) response.getString("extension_number") else "",
            if (response.getJSONObject("features").has("features_collaboration"))
                response.getJSONObject("features").getInt("features_collaboration")
            else 0,
            if (response.getJSONObject("features").has("feature_walkie_talkie"))
                response.getJSONObject("features").getInt("feature_walkie_talkie")
            else 0,
            if (response.getJSONObject("features").has("features_collaboration_network"))
                response.getJSONObject("features").getInt("features_collaboration_network")
            else 0,
            if (response.getJSONObject("features").has("features_collaboration_rss"))
                response.getJSONObject("features").getInt("features_collaboration_rss")
            else 0
        )
    }

    /**
     * Muted only when user_status holds is_mute equal to 1; any other value, or no key at all,
     * saves false.
     */
    private fun saveMuteStatus(response: JSONObject) {
        AppPreferences(this).setMuted(
            response.getJSONObject("user_status").has("is_mute") &&
                    response.getJSONObject("user_status").getInt("is_mute") == 1
        )
    }

    /**
     * Only an explicit contractflag of false leads to contract management. Both true and a missing
     * key open feeds.
     */
    private fun navigateBasedOnUserStatus(response: JSONObject) {
        if (response.has("contractflag") && !response.getBoolean("contractflag")) {
            openContractManagement()
        } else {
            openFeeds()
        }
    }

    /**
     * For the role AppHelper.isRoleSeven checks, a dialog is shown and no screen is opened. Other
     * roles go straight to ContractManagementActivity.
     */
    private fun openContractManagement() {
        if (AppHelper.isRoleSeven(this)) {
            showPendingContractDialog()
        } else {
            val contractIntent = Intent(this@AlreadyLoggedUserActivity, ContractManagementActivity::class.java)
            startActivity(contractIntent)
            finish()
        }
    }

    private fun openFeeds() {
        val feedIntent = Intent(this@AlreadyLoggedUserActivity, FeedsHorizontalActivity::class.java)
        startActivity(feedIntent)
        // finish removes this screen so that Back from feeds does not return here.
        finish()
    }

    private fun openLogin() {
        startActivity(Intent(this@AlreadyLoggedUserActivity, LoginActivity::class.java))
        // Reached when user_status.status is anything other than 1.
        finish()
    }

    private fun showPendingContractDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(resources.getString(R.string.message_pending_contract_docs))
            .setPositiveButton(
                resources.getString(R.string.label_ok),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.cancel()
                    // Closing on OK leaves the activity without starting any other screen.
                    finish()
                })
        dialogBuilder.create().show()
    }

    /**
     * Only request code 4 with a true status is handled; any other result does nothing. A
     * JSONException stops the remaining steps, but the values already written stay saved.
     */
    override fun onResponse(requestCode: Int, newJsObj: JSONObject) {
        try {
            if (requestCode == 4) {
                if (newJsObj.getBoolean("status")) {
                    val response = newJsObj.getJSONObject("response")
                    saveMultiLanguage(response)
                    // Contract types first: saveLookUp stores the new version, after which the
                    // lookups no longer read as outdated.
                    saveContractTypes(response)
                    saveLookUp(response)
                    saveFeatureFlags(response)
                    saveAssetTypes(response)
                    saveUserStatus(response)
                    saveAttendanceSettings(response)
                    saveSmsSettings(response)
                    saveSupportContact(response)
                    saveExtensionAndFeatures(response)
                    saveMuteStatus(response)
                    startSipServiceIfEnabled()
                    downloadCompanyLogoIfNeeded(response)
                    saveSubscriptionFeatures(response)
                    // Read only after every save step has finished, so navigation happens only
                    // once the whole chain completed without throwing.
                    val status = response.getJSONObject("user_status").getInt("status")

                    // Active users continue into the app, others go back to login
                    if (status == 1) {
                        navigateBasedOnUserStatus(response)
                    } else {
                        openLogin()
                    }
                }
            }
        } catch (e: JSONException) {
            AppHelper.logException(e)
        }
    }

    override fun onFailure(requestCode: Int, error: Throwable) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityAlreadyLoginBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_already_login)

        // Set user name on button
        activityAlreadyLoginBinding.btnLogin.text = "Continue as ${AppHelper.getLoginValue(this, "user_firstname")} ${AppHelper.getLoginValue(this, "user_lastname")}"

        // Navigate to login screen
        activityAlreadyLoginBinding.btnSwitchAccount.setOnClickListener {
            val loginIntent: Intent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
            finish()
        }

        // Login and navigate to dashboard
        activityAlreadyLoginBinding.btnLogin.setOnClickListener {
            // Every session value is written to AppPreferences before requestLookUpData sends the
            // request.
            AppPreferences(this).setBaseUrl( "https://portal.example/")
            // Saves the current time in epoch milliseconds.
            AppPreferences(this).setLastLoginTime( Calendar.getInstance().getTimeInMillis())
            // The user type is passed through parseIntOrZero before it is stored together with the
            // id, email and password values.
            AppPreferences(this).saveCredentials(
                AppHelper.getLoginValue(this, "id"),
                AppHelper.getLoginValue(this, "emailid"),
                AppHelper.getLoginValue(this, "password"),
                AppUtils.parseIntOrZero(AppHelper.getLoginValue(this, "user_type"))
            )
            AppPreferences(this).setAccessTokenValidity( AppUtils.parseIntOrZero(AppHelper.getLoginValue(this, "access_token_validity")))
            AppPreferences(this).setAccessRefreshValidity( AppUtils.parseIntOrZero(AppHelper.getLoginValue(this, "access_refresh_validity")))
            AppPreferences(this).setTokenType(AppHelper.getLoginValue(this, "token_type"))
            AppPreferences(this).setAccessToken(AppHelper.getLoginValue(this, "access_token"))
            AppPreferences(this).setSessionToken(AppHelper.getLoginValue(this, "session_tocken"))
            // Start loading look up
            requestLookUpData()
        }

    }

}
