/*
 * Turns a JSON object or a file into a POST through a freshly built ApiService. request and
 * postFile only build the body. send runs the call on an io thread, reads the reply text there,
 * and hands the status, parsed JSON or error to the ApiCallback on the main thread, dismissing any
 * spinner first. ProgressBody counts uploaded bytes and posts percentages through the same
 * handler.
 */
package app.network

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.helpers.AppUtils
import app.strings.AppPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.net.URLConnection

/**
 * Sends the app's requests through ApiService with AppUtils' headers and reports the JSON reply to
 * an ApiCallback on the main thread, tagged with the caller's request code. apiReferrer is the
 * calling screen's tag; callers pass "".
 */
object ApiClient {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread = Schedulers.from { mainHandler.post(it) }
    private val httpClient = OkHttpClient()

    /**
     * Built anew for each call, so the base URL in AppPreferences is reread on every request while
     * the one httpClient is reused.
     */
    private fun service(context: Context): ApiService = Retrofit.Builder()
        .baseUrl(AppPreferences(context).getBaseUrl())
        .client(httpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)

    /** POSTs body as JSON to url; showProgress shows a blocking spinner on an Activity. */
    fun request(
        context: Context, url: String, body: JSONObject, showProgress: Boolean,
        caller: ApiCallback, requestCode: Int, apiReferrer: String
    ) {
        val json = body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        // The lambda runs inside defer, so the headers and the call are made at subscription time
        // on an io thread.
        send(context, showProgress, caller, requestCode) {
            service(context).postBody(AppUtils.buildHeaders(context), url, json)
        }
    }

    /** Uploads the file at filePath as multipart part "file", reporting onProgress in percent. */
    fun postFile(
        context: Context, url: String, filePath: String, showProgress: Boolean,
        caller: ApiCallback, requestCode: Int, apiReferrer: String
    ) {
        val file = File(filePath)
        val type = (URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").toMediaType()
        // writeTo runs off the main thread, so each percent is posted to mainHandler, which also
        // backs the result scheduler.
        val body = ProgressBody(file, type) { percent -> mainHandler.post { caller.onProgress(percent) } }
        send(context, showProgress, caller, requestCode) {
            service(context).postMultipart(
                AppUtils.buildHeaders(context), url, MultipartBody.Part.createFormData("file", file.name, body)
            )
        }
    }

    private fun send(
        context: Context, showProgress: Boolean, caller: ApiCallback, requestCode: Int,
        call: () -> Observable<Response<ResponseBody>>
    ) {
        // Only an Activity context gets the spinner, and any other context runs the request
        // without one.
        @Suppress("DEPRECATION")
        val progress = if (showProgress && context is Activity) ProgressDialog.show(context, null, null, true) else null
        // Reads the body, or the error body when there is none, as text on the io thread; with
        // neither, the text is empty.
        Observable.defer(call)
            .map { response -> response.code() to ((response.body() ?: response.errorBody())?.string() ?: "") }
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe({ (code, text) ->
                progress?.dismiss()
                // A non-2xx status does not stop delivery: a 404 with a JSON body calls
                // onStatusError(404), then onResponse or onRequestCancelled.
                if (code !in 200..299) caller.onStatusError(code)
                val reply = try {
                    JSONObject(text)
                } catch (e: JSONException) {
                    // Any text that is not a JSON object, such as a JSON array or an HTML page,
                    // ends here instead of reaching onResponse.
                    caller.onFailure(requestCode, e)
                    return@subscribe
                }
                // Checked only at delivery, and a non-Activity context always reaches onResponse.
                if (context is Activity && context.isFinishing) caller.onRequestCancelled(requestCode)
                else caller.onResponse(requestCode, reply)
            }, { error ->
                progress?.dismiss()
                // Transport errors and exceptions thrown while building the call land here, and
                // onStatusError is not called.
                caller.onFailure(requestCode, error)
            })
    }

    private class ProgressBody(
        private val file: File, private val type: MediaType, private val onPercent: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType() = type
        override fun contentLength() = file.length()
        override fun writeTo(sink: BufferedSink) {
            // Clamped to 1 so an empty or missing file cannot divide by zero.
            val total = contentLength().coerceAtLeast(1)
            var sent = 0L
            val buffer = Buffer()
            file.source().use { source ->
                while (true) {
                    val read = source.read(buffer, 8192)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    sent += read
                    // Percent is cumulative: a 20000-byte file read in 8192-byte chunks reports
                    // 40, 81, then 100.
                    onPercent((sent * 100 / total).toInt())
                }
            }
        }
    }
}
