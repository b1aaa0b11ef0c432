/*
 * One Robolectric test checks that ApiClient.request reports an unreachable server through
 * onFailure with the caller's request code, and leaves onResponse uncalled.
 */
package app.network

import app.strings.ApiEndpoints
import app.strings.AppPreferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppDriver
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Test
    fun unreachableServerReachesOnFailure() {
        val context = AppDriver.context()
        // Binding port 0 gets a free port from the system. Closing the socket at once leaves a
        // port nothing listens on, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        AppPreferences(context).setBaseUrl("http://127.0.0.1:$closedPort/")
        var failedCode: Int? = null
        var reply: JSONObject? = null

        ApiClient.request(context, ApiEndpoints.getInstance(false, context).configUrl, JSONObject(), false,
            object : ApiCallback {
                override fun onResponse(requestCode: Int, response: JSONObject) {
                    reply = response
                }

                override fun onFailure(requestCode: Int, error: Throwable) {
                    failedCode = requestCode
                }
            }, 4, "")
        // Waits up to 100 settles of 100 each, stopping early once failedCode is set. The request
        // code 4 passed in must come back unchanged.
        for (i in 0 until 100) if (failedCode == null) AppDriver.settle(100)

        assertEquals(4, failedCode)
        assertNull(reply)
    }
}
