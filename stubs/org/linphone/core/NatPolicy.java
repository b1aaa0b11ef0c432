// Stand-in for the Linphone SIP SDK's NatPolicy (STUN settings; nothing is contacted).
package org.linphone.core;

public class NatPolicy {
    public void enableStun(boolean enable) {
    }

    public void setStunServer(String server) {
    }
}
