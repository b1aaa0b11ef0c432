// Stand-in for the Linphone SIP SDK's Core: keeps calls and the default proxy config in memory
// and tells its listeners each call and registration state change. No SIP traffic: an invited
// call connects at once, an account registers on the next iterate(), and receiveCall(params)
// lets a test make an incoming call arrive.
package org.linphone.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Core {
    private final List<CoreListenerStub> listeners = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private boolean notifying;
    private ProxyConfig defaultProxyConfig;
    private ProxyConfig registering;

    public void start() {
    }

    public void stop() {
        terminateAllCalls();
    }

    /** Registers an account set since the last call: Progress, then Ok. */
    public void iterate() {
        ProxyConfig config = registering;
        registering = null;
        if (config != null) {
            config.setState(this, RegistrationState.Progress);
            config.setState(this, RegistrationState.Ok);
        }
    }

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    public void setUserCertificatesPath(String path) {
    }

    public void setMicGainDb(float gain) {
    }

    public void setPushNotificationEnabled(boolean enable) {
    }

    public NatPolicy createNatPolicy() {
        return new NatPolicy();
    }

    public void setNatPolicy(NatPolicy policy) {
    }

    public int getCallsNb() {
        return calls.size();
    }

    public Call getCurrentCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public Address interpretUrl(String url) {
        return new Address(url);
    }

    public CallParams createCallParams(Call call) {
        return new CallParams();
    }

    /** Places an outgoing call: OutgoingInit, then Connected and StreamsRunning. */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        Call call = new Call(this, Call.Dir.Outgoing, address, params, params);
        calls.add(call);
        call.changeState(Call.State.OutgoingInit);
        call.changeState(Call.State.Connected);
        call.changeState(Call.State.StreamsRunning);
        return call;
    }

    /** Makes a call from another party arrive, carrying remoteParams' headers (IncomingReceived). */
    public Call receiveCall(CallParams remoteParams) {
        Call call = new Call(this, Call.Dir.Incoming, new Address("sip:remote"), new CallParams(), remoteParams);
        calls.add(call);
        call.changeState(Call.State.IncomingReceived);
        return call;
    }

    public void terminateAllCalls() {
        for (Call call : getCalls()) {
            call.terminate();
        }
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    /** The account registers on the next iterate(), as listeners added meanwhile hear. */
    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
        registering = config;
    }

    public AccountCreator createAccountCreator(String xmlrpcUrl) {
        return new AccountCreator();
    }

    void removeCall(Call call) {
        calls.remove(call);
    }

    /** Delivers state changes in order: one raised by a listener waits until all listeners had the current one. */
    void notify(Runnable event) {
        pending.add(event);
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            while (!pending.isEmpty()) {
                pending.poll().run();
            }
        } finally {
            notifying = false;
        }
    }

    void notifyCallState(Call call, Call.State state) {
        notify(() -> {
            for (CoreListenerStub listener : new ArrayList<>(listeners)) {
                listener.onCallStateChanged(this, call, state, state.name());
            }
        });
    }

    void notifyRegistration(ProxyConfig config, RegistrationState state) {
        notify(() -> {
            for (CoreListenerStub listener : new ArrayList<>(listeners)) {
                listener.onRegistrationStateChanged(this, config, state, state.name());
            }
        });
    }
}
