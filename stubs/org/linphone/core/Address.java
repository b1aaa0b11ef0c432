// Stand-in for the Linphone SIP SDK's Address: the address a call is placed to.
package org.linphone.core;

public class Address {
    private final String uri;

    Address(String uri) {
        this.uri = uri;
    }

    public String asString() {
        return uri;
    }
}
