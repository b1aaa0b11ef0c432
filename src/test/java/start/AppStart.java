package start;

import android.app.Activity;
import android.content.Intent;
import backend.BackendServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import support.AppDriver;

/**
 * Starts the app as Android does: the launcher activity of the manifest, on a fresh install, with the
 * backend replacement running. Prints each screen it reaches and saves a PNG of it under
 * target/screens. A start, not a test: it follows the app and asserts nothing. Run it with
 * {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = AppDriver.startBackend();
        Intent launch = AppDriver.context().getPackageManager()
                .getLaunchIntentForPackage(AppDriver.context().getPackageName());
        Activity screen = AppDriver.start(launch);
        for (int shown = 1; screen != null && shown <= 10; shown++) {
            AppDriver.settle(3000);
            String name = screen.getClass().getSimpleName();
            File png = new File("target/screens/" + shown + "-" + name + ".png");
            AppDriver.screenshot(screen, png);
            System.out.println("Screen " + shown + ": " + name + " -> " + png);
            screen = AppDriver.next(screen);
        }
        server.stop();
    }
}
