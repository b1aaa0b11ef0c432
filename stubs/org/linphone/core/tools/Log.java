// Stand-in for the Linphone SIP SDK's org.linphone.core.tools.Log: writes to android.util.Log.
package org.linphone.core.tools;

import java.util.Arrays;

public class Log {
    public static void i(Object... objects) {
        android.util.Log.i("Linphone", Arrays.toString(objects));
    }

    public static void e(Object... objects) {
        android.util.Log.e("Linphone", Arrays.toString(objects));
    }
}
