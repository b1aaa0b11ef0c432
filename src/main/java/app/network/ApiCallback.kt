package app.network

import org.json.JSONObject

/**
 * What ApiClient reports back, always on the main thread and with the caller's request code.
 * Every member has a default body, so each caller overrides only what it needs.
 */
interface ApiCallback {

    /** The reply's JSON, whatever its "status" says. */
    fun onResponse(requestCode: Int, response: JSONObject) {}

    /** No JSON reply: no connection, a timeout, or a body that is not JSON. */
    fun onFailure(requestCode: Int, error: Throwable) {}

    /** The server answered with a non-2xx HTTP status; a JSON body still reaches onResponse. */
    fun onStatusError(statusCode: Int) {}

    /** The reply came after the calling screen had finished, so it is not delivered. */
    fun onRequestCancelled(requestCode: Int) {}

    /** Upload progress in percent. */
    fun onProgress(progress: Int) {}
}
