/*
 * Three Robolectric shadows stand in for Play services internals so that app code using them runs
 * on the JVM. Client keeps a connected flag and passes the builder's connection callbacks to the
 * main looper. FusedLocation turns each Play LocationListener into a framework listener on the GPS
 * provider of the application's LocationManager, so a location set there reaches the app on the
 * main looper. Settings answers every check with success. No shadow checks the connected flag, so
 * location calls work whether or not connect was called first.
 */
package media;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services as a device with them would answer, for Robolectric, which has none: the
 * GoogleApiClient connects at once, the location settings are satisfied, and the fused location is
 * the framework's LocationManager (Robolectric's ShadowLocationManager). Shadows of
 * play-services-base 18.5.0 / play-services-location 21.3.0 classes.
 */
public final class PlayServicesShadows {
    private PlayServicesShadows() {}

    /**
     * Fetched from the current Robolectric application on every call rather than cached, so it
     * always follows the application of the running test.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The client GoogleApiClient.Builder.build() makes. */
    @Implements(className = "com.google.android.gms.common.api.internal.zabe")
    public static class Client {
        private List<GoogleApiClient.ConnectionCallbacks> callbacks;
        private boolean connected;

        @Implementation
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void __constructor__(Context context, Lock lock, Looper looper, ClientSettings settings,
                GoogleApiAvailability availability, Api.AbstractClientBuilder builder, Map apis,
                List connectionCallbacks, List failedListeners, Map clients, int autoManageId, int signInMode,
                ArrayList apiCallbacks) {
            // Copied, so later changes to the list the builder passed do not change which
            // callbacks connect notifies.
            callbacks = new ArrayList<>(connectionCallbacks);
        }

        @Implementation
        protected void connect() {
            connected = true;
            // isConnected is true at once, but onConnected runs only when the main looper runs
            // posted work, for example in AppDriver.settle. Each connect posts one more round of
            // calls, and each call gets a null bundle.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (GoogleApiClient.ConnectionCallbacks callback : callbacks) callback.onConnected(null);
            });
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }
    }

    /** LocationServices.FusedLocationApi. */
    @Implements(className = "com.google.android.gms.internal.location.zzbb")
    public static class FusedLocation {
        /**
         * Static, so one mapping is shared by every FusedLocation instance. It is keyed by the
         * Play listener so that removeLocationUpdates can find the framework wrapper that was
         * registered for it.
         */
        private static final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        @Implementation
        protected android.location.Location getLastLocation(GoogleApiClient client) {
            // The client is ignored, and null comes back when the GPS provider has no last known
            // location.
            return locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener) {
            android.location.LocationListener framework = listener::onLocationChanged;
            listeners.put(listener, framework);
            // The request's interval becomes the minimum time between updates, and the minimum
            // distance is 0, so no update is dropped for being too close to the last one.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                    framework, Looper.getMainLooper());
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener framework = listeners.remove(listener);
            // A listener that was never registered, or was already removed, finds no wrapper;
            // nothing is unregistered and success is still returned.
            if (framework != null) locationManager().removeUpdates(framework);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** LocationServices.SettingsApi: location is on. */
    @Implements(className = "com.google.android.gms.internal.location.zzcz")
    public static class Settings {
        @Implementation
        protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            // Success is returned with no location settings states attached.
            return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS, null));
        }
    }
}
