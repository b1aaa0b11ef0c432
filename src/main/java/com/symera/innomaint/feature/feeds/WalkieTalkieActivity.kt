/*
 * Implements a push-to-talk screen on the Linphone core: holding the mic button dials the selected
 * channel's dial plan number, and releasing it hangs up every call. A core listener follows each
 * call's state to switch the speech-bubble colours, show who is talking, and set the audio mode,
 * focus and routing. The activity, that listener and LinphoneService share `currentCallId`,
 * `audioFocusGranted` and `LinphoneService.blockAutoAnswer`. `onCreate` builds the binding and
 * adapter before `loadGroups` and `initCallListener`, because the observer and listener write to
 * those views. `onDestroy` detaches the listener and then ends all calls.
 */
package com.symera.innomaint.feature.feeds

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.feeds.adapter.WalkieTalkieChannelAdapter
import app.strings.AppLog
import app.strings.AppPreferences
import com.symera.innomaint.utils.BaseActivity
import app.binding.BaseHomeFeedBinding
import app.helpers.AppHelper
import app.helpers.AppUtils
import permissions.PermissionListener

import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.WalkieTalkieGroupModel
import com.symera.innomaint.feature.feeds.service.LinphoneService
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.views.DividerDecoration

import viewmodel.WalkieTalkieGroupViewModel

import org.json.JSONObject
import org.linphone.core.Call
import org.linphone.core.CallParams
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.ProxyConfig
import org.linphone.core.RegistrationState

/**
 * The activity is its own listener for channel selection, mic touches and header clicks, so each
 * of those callbacks lands in a method below.
 */
class WalkieTalkieActivity : BaseActivity(), WalkieTalkieChannelAdapter.OnChannelClickListener, View.OnTouchListener, View.OnClickListener {
    private lateinit var layoutBinding: BaseHomeFeedBinding
    private lateinit var walkieTalkieChannelAdapter: WalkieTalkieChannelAdapter
    /**
     * The observer in loadGroups replaces this list. The adapter's selectedPosition indexes into
     * it to find the channel name and dial plan number.
     */
    var walkieTalkieGroups: ArrayList<WalkieTalkieGroupModel> = ArrayList()
    /**
     * Read from the launching intent and passed unchanged to the RSS and network feed screens in
     * onClick.
     */
    private var groupModels: ArrayList<GroupModel> = ArrayList()
    private var selectedGroup: GroupModel? = null
    private lateinit var mCoreCallListener: CoreListenerStub
    private lateinit var walkieTalkieGroupViewModel: WalkieTalkieGroupViewModel
    private var audioManager: AudioManager? = null
    /**
     * Makes requestAudioFocus ask only once per call. It is cleared only when focus is abandoned
     * after the last call ends with End or Error.
     */
    private var audioFocusGranted = false
    /**
     * Assigned only in onCreateOptionsMenu when the mute option is enabled. updateMuteIcon reads
     * it, and it runs only after that assignment or from the mute item itself.
     */
    private lateinit var menuMute: MenuItem
    /**
     * Holds the Call-ID header of the incoming call whose caller is shown. An empty string means
     * no caller is tracked. It is reset on OutgoingInit and when the last call ends.
     */
    var currentCallId = ""

    /**
     * Prefers the core's current call and falls back to the first call in the list. Returns null
     * when the core is missing or has zero calls.
     */
    private fun getActiveCall(): Call? {
        val core = LinphoneService.getCore()

        if ((core?.callsNb ?: 0) > 0) {
            return core?.currentCall ?: core?.calls?.get(0)
        }

        return null
    }

    private fun dialNumber(number: String?) {
        AppLog.print("Dial Plan", "number - $number")
        // Null, empty and "--" are all treated as an unassigned dial plan and only produce a
        // toast.
        if (number != null && number != "" && number != "--") {
            // Sets blockAutoAnswer to true before the invite is sent. This makes the
            // IncomingReceived branch skip the other-talker UI while this device is talking.
            updateSpeakingUi(true, true)

            val core = LinphoneService.getCore()
            val address = core?.interpretUrl(number)

            if (core != null) {
                // `!!` throws if the core returns no params.
                val params: CallParams = core.createCallParams(null)!!
                // Add custom SIP header
                params.addCustomHeader("talkfree", "on")
                // Same flag as an SDP attribute
                params.addCustomSdpAttribute("talkfree", "on")
                // Audio only
                params.enableVideo(false)

                // If interpretUrl cannot parse the number, no call is placed. The green UI stays
                // until the mic release calls endAllCalls.
                if (address != null) {
                    val call = core.inviteAddressWithParams(address, params)
                    if (call != null) {
                        AppLog.print("Call Status", "initiated - $number")
                        call.speakerMuted = false
                    }
                }
            }
        } else {
            AppUtils.showToast(
                this, "Dial Plan is not assigned"
            )
        }
    }

    private fun updateMuteIcon() {
        // The icon follows the stored mute preference that onOptionsItemSelected toggles.
        if (AppHelper.isMuted(this)) {
            menuMute.icon = (resources.getDrawable(R.drawable.ic_mute))
        } else {
            menuMute.icon = (resources.getDrawable(R.drawable.ic_unmute))
        }
    }

    /**
     * Requests transient exclusive focus with no focus-change listener. A denied request leaves
     * the flag false, so the next OutgoingInit asks again.
     */
    private fun requestAudioFocus(streamType: Int) {
        if (!audioFocusGranted) {
            val res = audioManager?.requestAudioFocus(
                null, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            ) ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED
            AppLog.info(
                "[Audio Manager] Audio focus requested: ",
                if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) "Granted" else "Denied"
            )
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) audioFocusGranted = true
        }
    }

    private fun routeAudio(enable: Boolean) {
        AppLog.debug("[Audio Manager] Routing audio to ", if (enable) "speaker" else "earpiece")

        // Speakerphone is never toggled while a wired headset is on or LinphoneService reports
        // bluetooth. Audio then stays on whichever of those devices is active.
        audioManager?.let {
            if (audioManager != null) {
                // Leave routing alone while a wired headset or bluetooth is connected
                if (!audioManager!!.isWiredHeadsetOn && !LinphoneService.bluetoothConnected) {
                    audioManager!!.setSpeakerphoneOn(enable)
                }
            }
        }
    }

    /**
     * When the mode is already MODE_IN_COMMUNICATION, the method returns early and does not
     * reroute. So StreamsRunning after OutgoingInit does not force the speaker a second time.
     * Otherwise it sets the mode and routes to the speaker.
     */
    private fun enableCommunicationMode() {
        val currentAudioMode = audioManager?.mode
        if (audioManager != null && currentAudioMode == AudioManager.MODE_IN_COMMUNICATION) {
            AppLog.debug("[Audio Manager]", "already in MODE_IN_COMMUNICATION, skipping...")
            return
        }

        AppLog.info("[Audio Manager]", "Mode: MODE_IN_COMMUNICATION")
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
        routeAudioToSpeaker()
    }

    /**
     * Used after the last call ends, together with MODE_NORMAL.
     */
    fun routeAudioToEarpiece() {
        routeAudio(false)
    }

    /**
     * Called whenever communication mode is newly entered.
     */
    fun routeAudioToSpeaker() {
        routeAudio(true)
    }

    /**
     * Builds the call-state listener and registers it on the core. If the core is null at this
     * point, the listener is never attached. Afterwards it logs the default proxy's registration
     * state.
     */
    private fun initCallListener() {
        mCoreCallListener = object : CoreListenerStub() {
            override fun onCallStateChanged(core: Core, call: Call, state: Call.State, message: String) {

                AppLog.trace("CallStateChecking", "${state.name} - $message")
                // The reset happens only once no current call remains. Both branches re-enable the
                // mic and show the blue idle bubbles, whatever the value of blockAutoAnswer.
                if (state == Call.State.End || state == Call.State.Released) {
                    if (LinphoneService.getCore()?.currentCall == null) {
                        currentCallId = ""
                        layoutBinding.tvLabelPushCallerName.visibility = View.GONE
                        if(LinphoneService.blockAutoAnswer == false) {
                            layoutBinding.ivMic.isEnabled = true
                            updateSpeakingUi(false, true)
                        }else{
                            layoutBinding.ivMic.isEnabled = true
                            updateSpeakingUi(false, true)
                        }
                    }
                } else if (state == Call.State.IncomingReceived) {
                    AppLog.trace("Incoming Call Received", "${LinphoneService.getCore()?.callsNb} - ${LinphoneService.blockAutoAnswer}")
                    AppLog.trace("From Call Id Received", "$currentCallId")
                    AppLog.trace("Custom header Id", "${call.remoteParams!!.getCustomHeader("Call-ID")}")

                    // Other-talker UI is shown only for the sole call on the core, and only while
                    // this device is not transmitting.
                    if (LinphoneService.getCore() != null && LinphoneService.getCore()?.callsNb == 1 && LinphoneService.blockAutoAnswer == false) {
                        // Show the caller only for a new call or another leg of the same Call-ID
                        if (currentCallId == "" || currentCallId == call.remoteParams!!.getCustomHeader("Call-ID")) {
                            currentCallId = call.remoteParams!!.getCustomHeader("Call-ID") ?: ""

                            val userGroupName = call.remoteParams!!.getCustomHeader("X-UserGroupName") ?: ""
                            if (userGroupName != "") {
                                layoutBinding.tvLabelPushCallerName.visibility = View.VISIBLE
                                // For example, "Sales-North" becomes "Sales [ North ] " followed
                                // by the localized speaking text. Every "-" is replaced, not only
                                // the first one.
                                layoutBinding.tvLabelPushCallerName.text = userGroupName.replace(
                                    "-", " [ "
                                ) + " ] " + AppHelper.getLocalizedString(
                                    this@WalkieTalkieActivity, "ASSIST_IS_SPEAKING"
                                )
                            } else {
                                layoutBinding.tvLabelPushCallerName.visibility = View.GONE
                            }
                        }

                        // The mic is locked and the bubbles turn orange while another party is
                        // speaking. End or Released unlocks it again.
                        layoutBinding.ivMic.isEnabled = false
                        updateSpeakingUi(true, false)
                    }
                }
                // End reaches both this block and the one above. This one checks callsNb == 0
                // rather than currentCall, then abandons focus, returns to MODE_NORMAL and routes
                // to the earpiece.
                if (state == Call.State.Error || state == Call.State.End) {
                    if (core.callsNb == 0) {
                        currentCallId = ""
                        layoutBinding.tvLabelPushCallerName.visibility = View.GONE
                        if (audioFocusGranted) {
                            val res = audioManager?.abandonAudioFocus(null) ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED
                            AppLog.info(
                                "[Audio Manager] Audio focus released a bit later: ", if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) "Granted" else "Denied"
                            )
                            audioFocusGranted = false
                        }
                        audioManager?.mode = AudioManager.MODE_NORMAL
                        routeAudioToEarpiece()
                    }

                }
                // Clearing the id lets the next incoming call show its caller. Focus is requested
                // for the voice-call stream once communication mode is on.
                if (state == Call.State.OutgoingInit) {
                    currentCallId = ""
                    enableCommunicationMode()
                    requestAudioFocus(AudioManager.STREAM_VOICE_CALL)
                }
                // Incoming calls never pass OutgoingInit, so this is where they enter
                // communication mode.
                if (state == Call.State.StreamsRunning) {
                    enableCommunicationMode()
                }
            }
        }

        LinphoneService.getCore()?.addListener(mCoreCallListener)
        val proxyConfig: ProxyConfig? = LinphoneService.getCore()?.defaultProxyConfig

        if (proxyConfig != null) {
            val state = proxyConfig.state
            // `!!` throws if the proxy reports no state.
            updateRegistrationState(state!!)
        } else {
            AppLog.print("ProxyConfig", "Null")
        }
    }

    /**
     * The UI is reset first, which also sets blockAutoAnswer to false. The screen therefore
     * returns to idle even if terminateAllCalls throws and the exception is only printed.
     */
    private fun endAllCalls() {
        updateSpeakingUi(false, true)
        try {
            val core = LinphoneService.getCore()
            core?.terminateAllCalls()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs the state. No UI depends on it.
     */
    private fun updateRegistrationState(state: RegistrationState) {
        when (state) {
            RegistrationState.Ok -> AppLog.print("Reg State", "Connected")
            RegistrationState.Cleared, RegistrationState.None -> AppLog.print("Reg State", "Disconnected")
            RegistrationState.Failed -> AppLog.print("Reg State", "Error")
            RegistrationState.Progress -> AppLog.print("Reg State", "Inprogress")
            else -> {}
        }
    }

    /**
     * Green means this device is talking, orange means a remote talker, and blue means idle.
     * blockAutoAnswer becomes true only for green.
     */
    private fun updateSpeakingUi(isSpeaking: Boolean, isCallInitiatedFromThisDevice: Boolean) {
        if (isSpeaking) {
            LinphoneService.blockAutoAnswer = isSpeaking && isCallInitiatedFromThisDevice
            layoutBinding.ivSpeechBubble.setImageResource(
                if (isCallInitiatedFromThisDevice) R.drawable.ic_speech_bubble_green
                else R.drawable.ic_speech_bubble_orange
            )
            layoutBinding.ivBottomSpeechBubble.setImageResource(
                if (isCallInitiatedFromThisDevice) R.drawable.ic_bottom_speech_bubble_green
                else R.drawable.ic_bottom_speech_bubble_orange
            )
        } else {
            // Always false here, because isSpeaking is false in this branch.
            LinphoneService.blockAutoAnswer = isSpeaking && isCallInitiatedFromThisDevice
            layoutBinding.ivSpeechBubble.setImageResource(R.drawable.ic_speech_bubble_blue)
            layoutBinding.ivBottomSpeechBubble.setImageResource(R.drawable.ic_bottom_speech_bubble_blue)
        }
        layoutBinding.gifSpectrum.visibility = if (isSpeaking) View.VISIBLE else View.GONE
    }

    /**
     * The observer is bound to this activity's lifecycle, and the fetch below fills the LiveData.
     * The request is an empty JSON object.
     */
    fun loadGroups() {
        val groupRequest = JSONObject()
        walkieTalkieGroupViewModel.getWalkieTalkieGroups()
            .observe(this, object : Observer<ArrayList<WalkieTalkieGroupModel>> {
                override fun onChanged(groups: ArrayList<WalkieTalkieGroupModel>) {
                    walkieTalkieGroups = groups
                    walkieTalkieChannelAdapter.addChannels(walkieTalkieGroups)
                    // The channel label is refreshed from the adapter's current selection. An
                    // empty result keeps the default "groups" label.
                    if (walkieTalkieGroups.size > 0) {
                        layoutBinding.tvChannel.text =
                            walkieTalkieGroups[walkieTalkieChannelAdapter.selectedPosition].group_name
                    }
                }
            })

        walkieTalkieGroupViewModel.fetchWalkieTalkieGroups(this, groupRequest, "", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        title = AppHelper.getLocalizedString(this, "ASSIST_ON_CALL")
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_walkie_talkie)

        audioManager = (getSystemService(AUDIO_SERVICE) as AudioManager)
        // Both extras are only forwarded to the feed screens. A missing list becomes an empty one.
        selectedGroup = intent.getParcelableExtra<GroupModel>("selected_list")
        groupModels =
            intent.getParcelableArrayListExtra<GroupModel>("list") ?: ArrayList()
        // Calling the factory's create directly gives a fresh ViewModel that is not stored in this
        // activity's ViewModelStore.
        walkieTalkieGroupViewModel =
            ViewModelProvider.NewInstanceFactory().create(WalkieTalkieGroupViewModel::class.java)

        walkieTalkieChannelAdapter = WalkieTalkieChannelAdapter(this, walkieTalkieGroups, this)
        layoutBinding.rvChannel.adapter = walkieTalkieChannelAdapter
        layoutBinding.rvChannel.addItemDecoration(
            DividerDecoration.DividerDecorationBuilder(this).setColor(resources.getColor(android.R.color.transparent))
                .setSize(R.dimen._10sdp).build()
        )

        // The mic button drives push-to-talk through onTouch.
        layoutBinding.ivMic.setOnTouchListener(this)
        layoutBinding.tvLabelPushCallerName.visibility = View.GONE
        layoutBinding.tvNetworkFeed.text =
            AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEED")
        layoutBinding.tvRssFeed.text =
            AppHelper.getLocalizedString(this, "ASSIST_RSS_FEED")
        layoutBinding.tvLabelPushToTalk.text =
            AppHelper.getLocalizedString(this, "ASSIST_PUSH_TO_TALK")
        layoutBinding.tvChannel.text =
            AppHelper.getLocalizedString(this, "ASSIST_GROUPS")
        // Groups load first so the adapter is filled. The listener comes next so it sees calls
        // that start afterwards.
        loadGroups()
        initCallListener()
        // Restores the speaking UI when the screen opens while a call is already running. The call
        // direction picks green or orange.
        val call = getActiveCall()
        if (call != null) {
            updateSpeakingUi(true, call.dir == Call.Dir.Outgoing)
            // The caller label uses the service's stored group name and is skipped when that name
            // is empty or formats to "--".
            if (AppUtils.stringOrDash(LinphoneService.userGroupName) != "--" && LinphoneService.userGroupName != ""
            ) {
                layoutBinding.tvLabelPushCallerName.visibility = View.VISIBLE
                layoutBinding.tvLabelPushCallerName.text = LinphoneService.userGroupName.replace(
                    "-", " [ "
                ) + " ] " + AppHelper.getLocalizedString(
                    this@WalkieTalkieActivity, "ASSIST_IS_SPEAKING"
                )
            }
        }

        // The header views are routed to onClick.
        layoutBinding.feedHeader.ivForum.setOnClickListener(this)
        layoutBinding.feedHeader.ivSettings.setOnClickListener(this)
        layoutBinding.feedHeader.flProfilePic.setOnClickListener(this)
        layoutBinding.feedHeader.ivBadge.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated only when the mute option is enabled. Returning true still shows
        // the options menu when it is not.
        if (AppHelper.isMuteOptionEnabled(this)) {
            menuInflater.inflate(R.menu.menu_walkie_talkie, menu)
            menuMute = menu?.findItem(R.id.menu_mute)!!
            updateMuteIcon()
        }
        return true
    }

    /**
     * The listener is removed before hanging up, so state changes caused by the hang-up no longer
     * reach this destroyed activity. Leaving the screen always ends transmission and reception.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            LinphoneService.getCore()?.removeListener(mCoreCallListener)
            endAllCalls()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false even for handled items. The mute item flips the stored preference, then
     * refreshes the icon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.menu_mute -> {
                AppPreferences(this).setMuted(!AppHelper.isMuted(this))
                updateMuteIcon()
            }

            else -> {}
        }
        return false
    }

    /**
     * Press-and-hold to talk. ACTION_DOWN dials only when no call is active. ACTION_UP, or a press
     * that is cancelled, hangs up every call, including one received from another talker.
     * Returning true consumes the gesture, which is what lets ACTION_UP reach this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Dialing does not happen here: it runs in the permission callback, and only when no call
        // is active. A press during a received call therefore does not dial.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (getActiveCall() == null) {
                requestRecordAudioPermission()
            }
        } else if (event?.action ?: -1 == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            endAllCalls()
        }
        return true
    }

    /**
     * Once permission is granted, dials the selected channel's number. With no groups loaded, or
     * when permission is denied, nothing is dialed and the UI is left unchanged.
     */
    fun requestRecordAudioPermission() {
        withPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)).setListener(object :
            PermissionListener {
            override fun onGranted() {
                AppLog.print("permission", "granted")
                if (walkieTalkieGroups.size > 0) {
                    dialNumber(walkieTalkieGroups[walkieTalkieChannelAdapter.selectedPosition].dialplan_number)
                }
            }

            override fun onDenied() {}
        }).request()
    }


    /**
     * The position argument is ignored. The label comes from the adapter's own selectedPosition.
     */
    override fun onChannelSelected(position: Int) {
        layoutBinding.tvChannel.text = walkieTalkieGroups[walkieTalkieChannelAdapter.selectedPosition].group_name
    }

    /**
     * Switching to a feed forwards the same group extras and finishes this screen. Through
     * onDestroy, that ends any running call. A disabled feed only shows a toast.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_rss_feed -> if (AppHelper.isRssFeedEnabled(this)) {
                val detailsIntent: Intent = Intent(this, RssFeedVerticalActivity::class.java)
                detailsIntent.putExtra("list", groupModels)
                detailsIntent.putExtra("selected_list", selectedGroup)
                startActivity(detailsIntent)
                finish()
            } else {
                AppUtils.showToast(
                    this,
                    AppHelper.getLocalizedString(this, "ASSIST_RSS_FEATURE_NOT_ENABLED")
                )
            }

            R.id.tv_network_feed -> if (AppHelper.isNetworkFeedEnabled(this)) {
                val detailsIntent: Intent = Intent(this, NetworkFeedVerticalActivity::class.java)
                detailsIntent.putExtra("list", groupModels)
                detailsIntent.putExtra("selected_list", selectedGroup)
                startActivity(detailsIntent)
                finish()
            } else {
                AppUtils.showToast(
                    this, AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEATURE_NOT_ENABLED")
                )
            }
            // These header targets open on top of this screen without finishing it, so calls keep
            // running.
            R.id.fl_profile_pic -> startActivity(Intent(this, ProfileActivity::class.java))
            R.id.iv_forum -> AppHelper.launchOrOpenStore(this)
            R.id.iv_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.iv_badge -> startActivity(Intent(this, AccoladesActivity::class.java))
            else -> {}
        }
    }
}
