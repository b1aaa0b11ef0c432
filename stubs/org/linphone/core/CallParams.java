// Stand-in for the Linphone SIP SDK's CallParams: the custom SIP headers and SDP attributes a
// call carries.
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

public class CallParams {
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> sdpAttributes = new HashMap<>();

    public void addCustomHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getCustomHeader(String name) {
        return headers.get(name);
    }

    public void addCustomSdpAttribute(String name, String value) {
        sdpAttributes.put(name, value);
    }

    public String getCustomSdpAttribute(String name) {
        return sdpAttributes.get(name);
    }

    public void enableVideo(boolean enable) {
    }
}
