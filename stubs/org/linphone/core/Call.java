// Stand-in for the Linphone SIP SDK's Call: a call held by the stand-in Core, whose state
// changes the Core passes to its listeners. No media.
package org.linphone.core;

/**
 * Keeps state and mute flags in memory only. Accepting moves straight to Connected, then
 * StreamsRunning. Decline ignores its reason and terminates. End removes the call from its Core
 * before listeners hear it.
 */
public class Call {
    public enum State { IncomingReceived, OutgoingInit, Connected, StreamsRunning, Error, End, Released }

    public enum Dir { Outgoing, Incoming }

    private final Core core;
    private final Dir dir;
    private final Address remoteAddress;
    private final CallParams remoteParams;
    private CallParams currentParams;
    private State state;
    private boolean microphoneMuted;
    private boolean speakerMuted;

    Call(Core core, Dir dir, Address remoteAddress, CallParams currentParams, CallParams remoteParams) {
        this.core = core;
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.currentParams = currentParams;
        this.remoteParams = remoteParams;
    }

    void changeState(State newState) {
        state = newState;
        if (newState == State.End) {
            core.removeCall(this);
        }
        core.notifyCallState(this, newState);
    }

    public State getState() {
        return state;
    }

    public Dir getDir() {
        return dir;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public CallParams getRemoteParams() {
        return remoteParams;
    }

    public CallParams getCurrentParams() {
        return currentParams;
    }

    public boolean getMicrophoneMuted() {
        return microphoneMuted;
    }

    public void setMicrophoneMuted(boolean muted) {
        microphoneMuted = muted;
    }

    public boolean getSpeakerMuted() {
        return speakerMuted;
    }

    public void setSpeakerMuted(boolean muted) {
        speakerMuted = muted;
    }

    public void acceptWithParams(CallParams params) {
        currentParams = params;
        changeState(State.Connected);
        changeState(State.StreamsRunning);
    }

    public void decline(Reason reason) {
        terminate();
    }

    public void terminate() {
        if (state == State.End || state == State.Released) {
            return;
        }
        changeState(State.End);
        changeState(State.Released);
    }
}
