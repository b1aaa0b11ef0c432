/*
 * Runs the app from its launcher intent against the local backend: splash, then login with the
 * admin's details, then the screen login routes to, then FeedsHorizontalActivity. It checks that
 * the network feed shows the server's "All staff" group and that its pager has at least one post.
 */
package com.symera.innomaint.homepage

import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppDriver

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = AppDriver.startBackend()

    @After
    fun stop() = server.stop()

    @Test
    fun signingInOnTheLoginScreenReachesTheHomeFeedsWithTheServersGroupsAndPosts() {
        val launch = AppDriver.context().packageManager.getLaunchIntentForPackage(AppDriver.context().packageName)!!
        val splash = AppDriver.start(launch)
        AppDriver.settle(1500)
        // The cast fails the test when the splash starts no screen, or any screen other than
        // LoginActivity, within the 15 s that next waits.
        val login = AppDriver.next(splash) as LoginActivity
        login.findViewById<EditText>(R.id.edt_email_id).setText(BackendServer.ADMIN_EMAIL)
        login.findViewById<EditText>(R.id.edt_password).setText(BackendServer.ADMIN_PASSWORD)
        login.findViewById<TextView>(R.id.btn_login).performClick()
        AppDriver.settle(1500)

        // The non-null assertion fails the test when login starts no screen within that wait.
        val routing = AppDriver.next(login)!!
        AppDriver.settle(3000)
        val feeds = AppDriver.next(routing) as FeedsHorizontalActivity
        AppDriver.settle(3000)
        val network = feeds.findViewById<android.view.View>(R.id.include_rv_network_feed)
        assertEquals("All staff", network.findViewById<TextView>(R.id.btn_select_group).text.toString())
        assertTrue(network.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount > 0)
    }
}
