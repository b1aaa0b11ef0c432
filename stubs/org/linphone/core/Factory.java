// Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, served only from
// linphone.org's own repository): the factory that creates cores. No SIP traffic.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    public void setLogCollectionPath(String path) {
    }

    public void enableLogCollection(LogCollectionState state) {
    }

    public void setDebugMode(boolean enable, String tag) {
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }
}
