/*
 * Checks paging in FeedsViewModel against the local backend, signed in as the admin with a Bearer
 * token. Page 1 with count 2 must load two posts. Page 2 must then be appended into that same list
 * object, giving four posts with the newest first and loading false.
 */
package viewmodel

import app.strings.AppPreferences
import backend.BackendServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppDriver

@RunWith(RobolectricTestRunner::class)
class FeedsViewModelTest {

    /** Lets the app run until the fetch in flight has ended (at most about 10 s). */
    private fun awaitLoaded(viewModel: FeedsViewModel) {
        // The loop waits while the flag is true or still null, so a fetch that never sets it uses
        // all 100 rounds of about 100 ms each.
        for (i in 0 until 100) if (viewModel.getNetworkFeedsLoading().value != false) AppDriver.settle(100)
    }

    @Test
    fun secondPageIsAppendedToTheSameList() {
        val server = AppDriver.startBackend()
        AppPreferences(AppDriver.context()).setTokenType("Bearer")
        AppPreferences(AppDriver.context()).setAccessToken(server.signIn(BackendServer.ADMIN_EMAIL, BackendServer.ADMIN_PASSWORD))
        val viewModel = FeedsViewModel()

        viewModel.fetchNetworkFeeds(AppDriver.context(), JSONObject("""{"page": 1, "count": 2, "filter": {}}"""), "", false)
        awaitLoaded(viewModel)
        val firstPage = viewModel.getNetworkFeeds().value!!
        assertEquals(2, firstPage.size)

        viewModel.fetchNetworkFeeds(AppDriver.context(), JSONObject("""{"page": 2, "count": 2, "filter": {}}"""), "", false)
        awaitLoaded(viewModel)
        server.stop()
        // assertSame proves that the second page was added to the list object already published,
        // which is why firstPage itself now holds 4 posts.
        assertSame(firstPage, viewModel.getNetworkFeeds().value)
        assertEquals(4, firstPage.size)
        assertEquals(false, viewModel.getNetworkFeedsLoading().value)
        // Newest first: the fire-drill post is the last seeded network post.
        assertEquals("Fire drill on Friday at 10:00, assemble at gate 2.", firstPage[0].feed_content.description)
    }
}
