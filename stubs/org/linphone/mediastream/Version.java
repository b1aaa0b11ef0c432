// Stand-in for the Linphone SIP SDK's org.linphone.mediastream.Version: the device's ABIs.
package org.linphone.mediastream;

import android.os.Build;
import java.util.Arrays;
import java.util.List;

public class Version {
    public static List<String> getCpuAbis() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }
}
