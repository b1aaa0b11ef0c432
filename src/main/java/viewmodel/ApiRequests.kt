package viewmodel

import android.content.Context
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.JsonAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends a view model's request through ApiClient. onReply gets every JSON reply; onFailed runs when
 * there is none. With toastError, a reply whose status is false shows its message and skips onReply.
 */
internal fun send(
    context: Context, url: String, body: JSONObject, apiReferrer: String, showProgress: Boolean = false,
    toastError: Boolean = false, onFailed: () -> Unit = {}, onReply: (JSONObject) -> Unit
) {
    ApiClient.request(context, url, body, showProgress, object : ApiCallback {
        override fun onResponse(requestCode: Int, response: JSONObject) {
            if (toastError && !response.optBoolean("status")) AppUtils.showResponseError(context, response)
            else onReply(response)
        }

        override fun onFailure(requestCode: Int, error: Throwable) = onFailed()
    }, 0, apiReferrer)
}

private val gson = GsonBuilder().registerTypeAdapterFactory(JsonAdapterFactory()).create()

/** The items of a reply's list, parsed with the app's null-to-dash Gson; empty when absent. */
internal fun <T> parseList(array: JSONArray?, type: Class<T>): ArrayList<T> =
    if (array == null) ArrayList()
    else gson.fromJson(array.toString(), TypeToken.getParameterized(ArrayList::class.java, type).type)

internal fun <T> parse(json: JSONObject, type: Class<T>): T = gson.fromJson(json.toString(), type)

/** The "response" object of a reply whose status is true, else null. */
internal fun JSONObject.okResponse(): JSONObject? = if (optBoolean("status")) optJSONObject("response") else null
