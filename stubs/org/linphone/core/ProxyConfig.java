// Stand-in for the Linphone SIP SDK's ProxyConfig: a SIP account and its registration state.
package org.linphone.core;

public class ProxyConfig {
    private final String identity;
    private RegistrationState state = RegistrationState.None;

    ProxyConfig(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(Core core, RegistrationState newState) {
        state = newState;
        core.notifyRegistration(this, newState);
    }
}
