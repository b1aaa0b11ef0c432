package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import app.strings.AppPreferences;
import backend.BackendServer;
import com.symera.bectalk.R;
import com.symera.innomaint.homepage.LoginActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android would under Robolectric: the backend replacement, the main looper, started screens. */
public final class AppDriver {
    private AppDriver() {}

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend replacement on a free port of 127.0.0.1 and points the app's base URL at it. */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer(0).start();
        new AppPreferences(context()).setBaseUrl(server.getBaseUrl());
        return server;
    }

    /** Lets the app run for the given wall-clock time: posted and delayed work, and replies from the network. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the activity that the intent names, as Android does with a started intent. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the activity starts next (waiting up to 15 s for it), started in turn; null when it starts none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + 15000;
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent == null && System.currentTimeMillis() < end) {
            step();
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Signs in on the login screen as a user does; returns the screen the splash then routes to. */
    public static Activity signIn(String email, String password) throws ClassNotFoundException {
        return signIn(email, password, false);
    }

    /** The same, with "Remember me" ticked when remember is true. */
    public static Activity signIn(String email, String password, boolean remember) throws ClassNotFoundException {
        Activity login = start(new Intent(context(), LoginActivity.class));
        ((CheckBox) login.findViewById(R.id.chk_remember_me)).setChecked(remember);
        ((TextView) login.findViewById(R.id.edt_email_id)).setText(email);
        ((TextView) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Activity screen = next(next(login));
        settle(3000);
        return screen;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
