// Stand-in for the Linphone SIP SDK's CoreListenerStub: the Core's listener, every callback a
// no-op to override.
package org.linphone.core;

public class CoreListenerStub {
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onRegistrationStateChanged(Core core, ProxyConfig config, RegistrationState state, String message) {
    }
}
