/*
 * Declares two Retrofit POST calls whose target URL and headers are passed in on each call, one
 * with a raw body and one multipart. Each returns an RxJava Observable of the raw Response, so
 * callers read the status and body bytes themselves.
 */
package app.network

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface ApiService {
    @POST()
    fun postBody(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body body: RequestBody
    ): Observable<Response<ResponseBody>>

    @Multipart
    @POST()
    fun postMultipart(
        @HeaderMap headers: Map<String, String?>,
        @Url url: String,
        @Part body: MultipartBody.Part
    ): Observable<Response<ResponseBody>>
}
