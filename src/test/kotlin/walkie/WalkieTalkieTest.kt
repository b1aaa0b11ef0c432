/*
 * Exercises the walkie-talkie screen and the background SIP service after a real sign-in through
 * the login and splash screens. home() builds the service from the intent the splash asked to
 * start, so LinphoneService.getCore() is non-null only where withService stays true. The test's
 * service controller is destroyed in tearDown unless the test already did so. Talking is driven by
 * raw touch events on the mic, incoming talk by receiveCall on the core, and phone state by
 * broadcasts. Each of these is followed by a settle so the app's handlers run before the checks.
 */
package walkie

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.strings.AppPreferences
import backend.BackendServer
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity
import com.symera.innomaint.feature.feeds.NetworkFeedVerticalActivity
import com.symera.innomaint.feature.feeds.WalkieTalkieActivity
import com.symera.innomaint.feature.feeds.service.LinphoneService
import com.symera.innomaint.homepage.LoginActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.Call
import org.linphone.core.CallParams
import org.linphone.core.RegistrationState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import support.AppDriver
import support.AppDriver.settle

/** The walkie-talkie screen and the SIP service, as the admin (extension 1001) reaches them from the home feeds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WalkieTalkieTest {
    private lateinit var server: BackendServer
    /**
     * Nullable so tearDown can skip a service that was never built or that a test already
     * destroyed.
     */
    private var service: ServiceController<LinphoneService>? = null

    @Before
    fun setUp() {
        server = AppDriver.startBackend()
    }

    @After
    fun tearDown() {
        service?.destroy()
        server.stop()
    }

    @Test
    fun holdingTheMicTalksOnTheSelectedChannel() {
        val screen = walkieTalkie()
        val audio = screen.getSystemService(AudioManager::class.java)
        // Three channels are listed, and the first one is selected when the screen opens.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rv_channel).adapter!!.itemCount)
        assertEquals("Maintenance team", text(screen, R.id.tv_channel))
        selectChannel(screen, 1)
        assertEquals("Security", text(screen, R.id.tv_channel))

        // The first press only asks for RECORD_AUDIO. The call starts once the grant result is
        // delivered by hand, because Robolectric does not answer permission requests itself.
        press(screen, MotionEvent.ACTION_DOWN)
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(screen.application).grantPermissions(RECORD_AUDIO)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The call made for the channel at position 1 carries the talkfree marker both as a header
        // and as an SDP attribute.
        val call = LinphoneService.getCore()!!.currentCall!!
        assertEquals("9002", call.remoteAddress.asString())
        assertEquals("on", call.currentParams.getCustomHeader("talkfree"))
        assertEquals("on", call.currentParams.getCustomSdpAttribute("talkfree"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gif_spectrum).visibility)
        // While talking, auto-answer is blocked, audio is in communication mode on the speaker,
        // and audio focus is asked for as exclusive and transient.
        assertTrue(LinphoneService.blockAutoAnswer)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, shadowOf(audio).lastAudioFocusRequest.durationHint)

        press(screen, MotionEvent.ACTION_UP)
        assertEquals(0, LinphoneService.getCore()!!.callsNb)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.gif_spectrum).visibility)
        assertFalse(LinphoneService.blockAutoAnswer)
        // A normal hang-up hands the audio back.
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertFalse(audio.isSpeakerphoneOn)
        // a press that is cancelled, as when a parent view takes the gesture, hangs up too
        press(screen, MotionEvent.ACTION_DOWN)
        // A new press makes exactly one call again, so the cancel below is seen to end it.
        assertEquals(1, LinphoneService.getCore()!!.callsNb)
        press(screen, MotionEvent.ACTION_CANCEL)
        assertEquals(0, LinphoneService.getCore()!!.callsNb)

        // The network-feed tab starts the vertical network list and finishes the walkie-talkie
        // screen.
        screen.findViewById<View>(R.id.tv_network_feed).performClick()
        assertEquals(NetworkFeedVerticalActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aChannelWithNoDialPlanOnlyTellsSo() {
        val screen = walkieTalkie()
        shadowOf(screen.application).grantPermissions(RECORD_AUDIO)
        // The channel at position 2 has no dial plan, so a press only shows a toast, and neither a
        // call nor the spectrum starts.
        selectChannel(screen, 2)
        press(screen, MotionEvent.ACTION_DOWN)
        assertEquals("Dial Plan is not assigned", toast())
        assertEquals(0, LinphoneService.getCore()!!.callsNb)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.gif_spectrum).visibility)
    }

    @Test
    fun anIncomingTalkerBlocksTheMicUntilTheCallEnds() {
        val screen = walkieTalkie()
        shadowOf(screen.application).grantPermissions(RECORD_AUDIO)
        // The group header splits at the hyphen for the label: "North-Crew" reads "North [ Crew ]
        // is speaking". The mic is disabled, so the presses add no call of their own.
        val call = incoming("North-Crew")
        assertEquals("North [ Crew ] is speaking", text(screen, R.id.tv_label_push_caller_name))
        assertFalse(screen.findViewById<View>(R.id.iv_mic).isEnabled)
        press(screen, MotionEvent.ACTION_DOWN)
        press(screen, MotionEvent.ACTION_UP)
        assertEquals(listOf(call), LinphoneService.getCore()!!.calls.toList())

        // Ending the remote call re-enables the mic, hides the label and sets the audio mode back
        // to normal.
        call.terminate()
        settle(300)
        assertTrue(screen.findViewById<View>(R.id.iv_mic).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_label_push_caller_name).visibility)
        assertEquals(AudioManager.MODE_NORMAL, screen.getSystemService(AudioManager::class.java).mode)
    }

    @Test
    fun theSipServiceRegistersTheAccountAndAutoAnswersMuted() {
        home()
        val running = service!!.get()
        // The running service is in the foreground and has written its config file into the app's
        // files directory.
        assertEquals(99999, shadowOf(running).lastForegroundNotificationId)
        assertTrue(File(running.filesDir, ".linphonerc").exists())
        // The admin's account is the core's default one, registered, and the registration state is
        // logged under its own tag.
        val account = LinphoneService.getCore()!!.defaultProxyConfig
        assertEquals("sip:1001@sip.example", account.identity)
        assertEquals(RegistrationState.Ok, account.state)
        assertTrue(ShadowLog.getLogsForTag("SIP registration").any { it.msg.startsWith("Ok") })

        val call = incoming("North-Crew")
        // Incoming talk is auto-answered with the microphone muted and the speaker on, and its
        // group header is kept as the current group name.
        assertEquals(Call.State.StreamsRunning, call.state)
        assertTrue(call.microphoneMuted)
        assertTrue(running.getSystemService(AudioManager::class.java).isSpeakerphoneOn)
        assertEquals("North-Crew", LinphoneService.userGroupName)

        // The phone going off-hook ends the call, and calls meanwhile are declined.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK)
        assertEquals(Call.State.Released, call.state)
        assertEquals(Call.State.Released, incoming("South-Crew").state)
        phone(TelephonyManager.EXTRA_STATE_IDLE)
        assertEquals(Call.State.StreamsRunning, incoming("South-Crew").state)

        // the stopped service lets the CPU sleep again
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        // The wake lock is held while the service runs and released by destroy. service is nulled
        // so tearDown does not destroy it a second time.
        assertTrue(wakeLock.isHeld)
        service!!.destroy()
        service = null
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun theMuteMenuBlocksAutoAnswer() {
        val screen = walkieTalkie() as WalkieTalkieActivity
        // The mute item toggles. The first press saves muted and incoming talk is released
        // unanswered; the second press clears it, and calls are answered again.
        val menu = screen.toolbar.menu
        menu.performIdentifierAction(R.id.menu_mute, 0)
        assertTrue(AppPreferences(screen).isMuted())
        assertEquals(Call.State.Released, incoming("North-Crew").state)
        assertEquals(0, LinphoneService.getCore()!!.callsNb)

        menu.performIdentifierAction(R.id.menu_mute, 0)
        assertFalse(AppPreferences(screen).isMuted())
        assertEquals(Call.State.StreamsRunning, incoming("North-Crew").state)
    }

    @Test
    fun theScreenOpensBeforeTheServiceRuns() {
        // Without the service the core is null, yet the channels still load, and a press and
        // release draw no spectrum.
        val screen = walkieTalkie(withService = false)
        assertNull(LinphoneService.getCore())
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.rv_channel).adapter!!.itemCount)
        shadowOf(screen.application).grantPermissions(RECORD_AUDIO)
        press(screen, MotionEvent.ACTION_DOWN)
        press(screen, MotionEvent.ACTION_UP)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.gif_spectrum).visibility)
    }

    /** Signs in; Android runs the SIP service the splash starts (unless [withService] is false) before the home feeds open. */
    private fun home(withService: Boolean = true): FeedsHorizontalActivity {
        // The real login screen is started from a fresh intent and given a second to load before
        // its fields are filled.
        val login = AppDriver.start(Intent(AppDriver.context(), LoginActivity::class.java))
        settle(1000)
        login.findViewById<EditText>(R.id.edt_email_id).setText(BackendServer.ADMIN_EMAIL)
        login.findViewById<EditText>(R.id.edt_password).setText(BackendServer.ADMIN_PASSWORD)
        login.findViewById<View>(R.id.btn_login).performClick()
        // Login starts the splash, which in turn starts the SIP service and the home feeds.
        // waitForNext only waits and returns its own argument.
        val splash = AppDriver.next(waitForNext(login))!!
        waitForNext(splash)
        // Robolectric records service starts without running them, so the service is built from
        // the same intent, created, and started with start id 1.
        val started = shadowOf(splash.application).nextStartedService
        assertEquals(LinphoneService::class.java.name, started.component!!.className)
        if (withService) service = Robolectric.buildService(LinphoneService::class.java, started).create().startCommand(0, 1)
        val home = AppDriver.next(splash) as FeedsHorizontalActivity
        settle(2000)
        return home
    }

    /** Lets the app run until the screen starts another (network replies may be slow on a busy machine). */
    private fun waitForNext(from: Activity): Activity {
        // Up to 60 tries of 250 ms, about 15 seconds of app time. If nothing has started by then,
        // it returns anyway and the next step fails.
        for (tries in 1..60) {
            if (shadowOf(from).peekNextStartedActivity() != null) break
            settle(250)
        }
        return from
    }

    /** The home feeds' walkie-talkie bar. */
    private fun walkieTalkie(withService: Boolean = true): Activity {
        val home = home(withService)
        home.findViewById<View>(R.id.include_walkie_talkie).performClick()
        val screen = AppDriver.next(home)!!
        settle(1500)
        return screen
    }

    private fun selectChannel(screen: Activity, position: Int) {
        val channels = screen.findViewById<RecyclerView>(R.id.rv_channel)
        channels.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_profile).performClick()
        settle(300)
    }

    private fun press(screen: Activity, action: Int) {
        // A bare event at the origin with time 0. dispatchTouchEvent lets the mic handle it as it
        // would a real press, release or cancel.
        screen.findViewById<View>(R.id.iv_mic).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        settle(300)
    }

    /** Another member of the group talks: the call arrives at the core. */
    private fun incoming(group: String): Call {
        // The X-UserGroupName header is what the app shows as the talker's group and stores as the
        // group name.
        val params = CallParams()
        params.addCustomHeader("X-UserGroupName", group)
        val call = LinphoneService.getCore()!!.receiveCall(params)
        settle(300)
        return call
    }

    private fun phone(state: String) {
        // Sends the system phone-state broadcast. Off-hook ends the current call and declines new
        // ones until idle is sent.
        AppDriver.context().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        settle(300)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * The toast's custom view holds its text in textView, the same layout the feed tests read.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text.toString()
}
