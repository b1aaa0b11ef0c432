/*
 * Keeps every setting the app reads between launches in one private SharedPreferences file, with a
 * getter and setter per key. All writes go through put, which picks the typed putter from the
 * value's runtime type, so each key must be read back with the matching typed getter. String reads
 * fall back to "" and number and flag reads to 0 or false, so an unset key gives null only through
 * companyLogoFile. LoginActivity fills the session, credential and user groups after sign-in, and
 * clear empties the file but for the remembered email.
 */
package app.strings

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings: server, session, user, feature flags from the config reply, and the
 * profile choices made in Settings. Every value lives in one SharedPreferences file.
 */
class AppPreferences(context: Context) {

    /**
     * MODE_PRIVATE keeps the file to this app, and every AppPreferences instance opens the same
     * file by name, so a value written through one instance is seen by the others.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Int, Long and Boolean keep their types, and anything else is stored as its toString. A null
     * goes to putString, which removes the key. Reading a key with a different typed getter from
     * the one its write used throws ClassCastException, so each key's getter must match the type
     * passed here.
     */
    private fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set sees the new value. Each put is its own edit, so the multi-value
        // setters below commit one key at a time.
        editor.apply()
    }

    /**
     * A missing key becomes "", so callers test isNotEmpty instead of checking for null.
     */
    private fun string(key: String): String = prefs.getString(key, "") ?: ""

    // Server and session
    fun getBaseUrl(): String = prefs.getString("base_url", null) ?: "http://127.0.0.1:8080/"
    fun setBaseUrl(url: String) = put("base_url", url)
    fun getAccessToken(): String = string("access_token")
    fun setAccessToken(token: String) = put("access_token", token)
    fun getTokenType(): String = string("token_type")
    fun setTokenType(type: String) = put("token_type", type)
    /**
     * The key "session_tocken" is spelled the same way here, in setSessionToken and in
     * getAuthValues, and all three must keep that spelling to reach the same value.
     */
    fun getSessionToken(): String = string("session_tocken")
    fun setSessionToken(token: String) = put("session_tocken", token)
    fun setAccessTokenValidity(validity: Int) = put("access_token_validity", validity)
    fun setAccessRefreshValidity(validity: Int) = put("access_refresh_validity", validity)
    fun getRefreshToken(): String = string("refresh_token")
    fun getClientId(): String = string("client_id")
    fun setLastLoginTime(millis: Long) = put("last_login_time", millis)
    fun setLastSyncTime(millis: Long) = put("last_sync_time", millis)
    fun isOfflineMode(): Boolean = prefs.getBoolean("offline_mode", false)

    /**
     * Takes the sign-in reply's fields. Both validities are stored as Int, so getAuthValues later
     * renders them as decimal text; for example, 3600 becomes "3600".
     */
    fun saveAccessToken(token: String, validity: Int, tokenType: String, sessionToken: String, refreshValidity: Int) {
        setAccessToken(token)
        setAccessTokenValidity(validity)
        setTokenType(tokenType)
        setSessionToken(sessionToken)
        setAccessRefreshValidity(refreshValidity)
    }

    /** The session values that are written back to the sibling app's login rows. */
    fun getAuthValues(): Map<String, String> = listOf(
        "access_token", "token_type", "session_tocken", "access_token_validity",
        "access_refresh_validity", "last_sync_time"
    ).associateWith { prefs.all[it]?.toString() ?: "" }

    fun markLoginComplete() = put("login_complete", true)

    /** Drops every stored value but the email that "Remember me" keeps for the login, as on logout. */
    fun clear() = prefs.edit().clear().putString("remembered_email", getRememberedEmail()).apply()

    // User
    fun saveCredentials(id: String, email: String, password: String, userType: Int) {
        // user_type is written with putInt, and getUserRole reads it back as 0 when it was never
        // saved.
        put("user_id", id)
        put("email", email)
        put("password", password)
        put("user_type", userType)
    }

    fun saveUser(firstName: String, lastName: String, companyName: String, image: String, refreshToken: String, clientId: String) {
        put("first_name", firstName)
        put("last_name", lastName)
        put("company_name", companyName)
        put("user_image", image)
        put("refresh_token", refreshToken)
        put("client_id", clientId)
    }

    fun getRememberedEmail(): String = string("remembered_email")
    fun setRememberedEmail(email: String) = put("remembered_email", email)
    fun getUserId(): String = string("user_id")
    fun email(): String = string("email")
    fun getUserRole(): Int = prefs.getInt("user_type", 0)
    fun setRoleName(name: String) = put("role_name", name)
    fun companyName(): String = string("company_name")
    fun getFirstName(): String = string("first_name")
    fun getLastName(): String = string("last_name")
    fun getUserImage(): String = string("user_image")
    fun setImagePath(path: String) = put("user_image", path)
    fun saveFcmToken(token: String) = put("fcm_token", token)

    // Contact number and its verification (1 = verified)
    fun setContactNumber(number: String, verified: Int) {
        // The number and its status are two separate applies, and saveVerificationStatus can also
        // change the status alone.
        put("contact_no", number)
        saveVerificationStatus(verified)
    }

    fun saveVerificationStatus(status: Int) = put("contact_no_verify", status)
    fun getVerificationStatus(): Int = prefs.getInt("contact_no_verify", 0)
    /**
     * This is a getter property, so each read goes to the file and reflects the latest
     * setContactNumber.
     */
    val savedMobileNumber: String get() = string("contact_no")

    // Config reply: languages, lookups, company logo
    var languageUpdatedDate: String
        get() = string("language_updated_date")
        set(value) = put("language_updated_date", value)
    /**
     * LookUpCache.saveMultiLanguage writes LANGUAGE_VERSION (7071) here after storing the texts.
     * Until then the getter gives 0, which differs from it.
     */
    var languageVersion: Int
        get() = prefs.getInt("language_version", 0)
        set(value) = put("language_version", value)
    var lookUpLastUpdated: Int
        get() = prefs.getInt("look_up_lastupdated", 0)
        set(value) = put("look_up_lastupdated", value)
    var assetTypes: String
        get() = string("asset_types")
        set(value) = put("asset_types", value)
    fun setContractTypes(types: String) = put("contract_types", types)
    var upgradeType: Int
        get() = prefs.getInt("upgrade_type", 0)
        set(value) = put("upgrade_type", value)
    /** Local path of the downloaded company logo. */
    var companyLogoFile: String?
        get() = prefs.getString("company_logo_file", null)
        set(value) = put("company_logo_file", value)
    /** The server's path of the logo that companyLogoFile was downloaded from. */
    var companyLogoFilePath: String
        get() = string("company_logo_file_path")
        set(value) = put("company_logo_file_path", value)
    fun setSupportContact(contact: String, email: String) {
        put("support_contact", contact)
        put("support_email", email)
    }

    // Config reply: features
    var audioFeature: Int
        get() = prefs.getInt("features_audio", 0)
        set(value) = put("features_audio", value)
    fun setFileUploadFromLibrary(allowed: Boolean) = put("files_upload_from_library", allowed)
    /**
     * Reads the "files_upload_from_library" key that setFileUploadFromLibrary writes, and gives
     * false until that setter has run.
     */
    fun isEnabledFlag(): Boolean = prefs.getBoolean("files_upload_from_library", false)
    fun setAttendanceEnabled(enabled: Boolean) = put("attendance_management", enabled)
    fun setAlreadyPunchedIn(punchedIn: Boolean) = put("is_already_punch_in", punchedIn)
    fun setAttendanceLogId(id: Int) = put("users_attendance_log_id", id)
    fun setAttendanceId(id: Int) = put("users_attendance_id", id)
    fun setSmsEnabled(enabled: Boolean) = put("sms_preference", enabled)
    fun setSmsAcknowledgement(enabled: Boolean) = put("sms_acknowledgement", enabled)
    fun setSubscriptionFeatures(selfDiagnosis: Boolean, generalDocuments: Boolean) {
        put("self_diagnosis", selfDiagnosis)
        put("general_documents_service_engineer", generalDocuments)
    }

    /** Extension number and the collaboration, walkie-talkie, network-feed and RSS-feed flags (1 = on). */
    fun setExtensionAndFeatures(extension: String, collaboration: Int, walkieTalkie: Int, network: Int, rss: Int) {
        // Each flag is stored as an Int. The extension is what getSipUsername returns.
        put("extension_number", extension)
        put("features_collaboration", collaboration)
        put("feature_walkie_talkie", walkieTalkie)
        put("features_collaboration_network", network)
        put("features_collaboration_rss", rss)
    }

    /** The SIP extension; "" when none is assigned. */
    fun getSipUsername(): String = string("extension_number")
    /**
     * Only 1 counts as on; 0, any other number and an unset key all give false. The three getters
     * below return the raw Int instead.
     */
    fun isFeatureEnabled(): Boolean = prefs.getInt("features_collaboration", 0) == 1
    fun getWalkieTalkieFeature(): Int = prefs.getInt("feature_walkie_talkie", 0)
    fun getNetworkFeedFeature(): Int = prefs.getInt("features_collaboration_network", 0)
    fun getRssFeedFeature(): Int = prefs.getInt("features_collaboration_rss", 0)

    /** Walkie-talkie mute; isMuted reads what setMuted writes. */
    fun setMuted(muted: Boolean) = put("is_mute", muted)
    fun isMuted(): Boolean = prefs.getBoolean("is_mute", false)

    // Settings
    val language: String get() = string("language_preference")
    /**
     * Both flags read false until setNotificationPreferences writes them, and as getter properties
     * they reread the file on each access.
     */
    val isEmailPreference: Boolean get() = prefs.getBoolean("email_preference", false)
    val isPushNotification: Boolean get() = prefs.getBoolean("push_notification_preference", false)
    fun setNotificationPreferences(pushNotifications: Boolean, email: Boolean) {
        put("push_notification_preference", pushNotifications)
        put("email_preference", email)
    }

    /**
     * The name and the RTL flag are written together so that language and rtlSetting stay in step.
     */
    fun setLanguagePreference(name: String, isRtl: Int) {
        put("language_preference", name)
        put("is_rtl", isRtl)
    }

    /** 1 when the chosen language is written right to left. */
    fun rtlSetting(): Int = prefs.getInt("is_rtl", 0)
}
