package app.helpers

import app.strings.AppLog
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.ProxyConfig
import org.linphone.core.RegistrationState

/**
 * Logs each registration state of the SIP account that AppUtils.registerSipAccount sets up.
 */
class SipRegistrationListener : CoreListenerStub() {
    override fun onRegistrationStateChanged(core: Core, config: ProxyConfig, state: RegistrationState, message: String) {
        AppLog.log("SIP registration", "${state.name} - $message")
    }
}
