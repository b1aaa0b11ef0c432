package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.strings.ApiEndpoints
import org.json.JSONObject

/**
 * The user's settings, contract documents and logout. Each call returns its own LiveData, so an
 * observer sees only the reply to its own request.
 */
class ProfileViewModel : ViewModel() {

    /** Emits the reply's "response" (user_status, languages) when its status is true. */
    fun getUserStatus(context: Context, body: JSONObject): LiveData<JSONObject> =
        settingsRequest(context, ApiEndpoints.getInstance(false, context).userStatusUrl, body)

    /** body: {notify_type: 1 email / 2 push, notification_status: "1"/"0"}. */
    fun updateNotification(context: Context, body: JSONObject): LiveData<JSONObject> =
        settingsRequest(context, ApiEndpoints.getInstance(false, context).notificationSettingUrl, body)

    /** body: {language_preference}; the response carries the language's multi_language texts. */
    fun updateLanguage(context: Context, body: JSONObject): LiveData<JSONObject> =
        settingsRequest(context, ApiEndpoints.getInstance(false, context).languageSettingUrl, body)

    private fun settingsRequest(context: Context, url: String, body: JSONObject): LiveData<JSONObject> {
        val result = MutableLiveData<JSONObject>()
        send(context, url, body, "", toastError = true) { reply -> result.value = reply.getJSONObject("response") }
        return result
    }

    /** Emits the whole reply (response: contracts, compliances, general), or {} when none came. */
    fun fetchContract(context: Context, body: JSONObject): LiveData<JSONObject> =
        replyRequest(context, ApiEndpoints.getInstance(false, context).contractsUrl, body)

    /** body: {refreshtoken, client_id, id}; emits the whole reply, or {} when none came. */
    fun logoutUser(context: Context, body: JSONObject): LiveData<JSONObject> =
        replyRequest(context, ApiEndpoints.getInstance(false, context).logoutUrl, body)

    private fun replyRequest(context: Context, url: String, body: JSONObject): LiveData<JSONObject> {
        val result = MutableLiveData<JSONObject>()
        send(context, url, body, "", true, onFailed = { result.value = JSONObject() }) { result.value = it }
        return result
    }
}
