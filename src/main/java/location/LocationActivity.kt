/*
 * Base activity that asks for fine-location permission on creation. Once permission is granted, it
 * builds a Google API client for the fused location provider, checks the device location settings,
 * and keeps the latest coordinates in latitude and longitude. The client connects on resume and
 * disconnects on pause and destroy. On each connection it first takes the last known location and
 * requests periodic updates only when there is none. The coordinates stay 0.0 until a fix arrives.
 */
package location

import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import app.strings.AppLog
import com.symera.innomaint.utils.BaseActivity
import app.helpers.AppHelper
import permissions.PermissionCallback

open class LocationActivity : BaseActivity(),
    ConnectionCallbacks,
    OnConnectionFailedListener,
    LocationListener {
    /**
     * Built only after permission is granted, so every lifecycle method checks isInitialized
     * before using it.
     */
    lateinit var mGoogleApiClient: GoogleApiClient
    lateinit var mLocationRequest: LocationRequest
    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    /**
     * Runs after each successful connect() and does nothing when neither fine nor coarse location
     * permission is held.
     */
    override fun onConnected(connectionHint: Bundle?) {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Can be null, for example when location was only just turned on; updates are then
        // requested instead.
        val location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (null == location) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Updates arrive in onLocationChanged at the 10 s interval (1 s at fastest) and are
            // removed in onPause.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
        } else {
            latitude = location.latitude
            longitude = location.longitude
        }
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    fun requestPermissionAndConnect() {
        // If permission is denied, the client is never built, so no coordinates are set and the
        // lifecycle checks skip the client.
        withPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION))
            .setListener(object : PermissionCallback {
                override fun onDenied() {
                }

                override fun onGranted() {
                    AppLog.debug("permission", "granted")// The request has been granted, do the related task you need to do.
                    // Each grant builds a new client and replaces any earlier one.
                    mGoogleApiClient = GoogleApiClient.Builder(this@LocationActivity)
                        .addConnectionCallbacks(this@LocationActivity)
                        .addOnConnectionFailedListener(this@LocationActivity)
                        .addApi(LocationServices.API)
                        .build()

                    if (!mGoogleApiClient.isConnected) {
                        mGoogleApiClient.connect()
                    }
                    // 1000 * 10 ms gives a 10 s normal interval and 1000 ms the fastest one;
                    // onConnected reads this field, so it must be set before a connection
                    // completes.
                    mLocationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(1000 * 10.toLong())
                        .setFastestInterval(1000.toLong())

                    val builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
                    // Location is required here, not only helpful
                    builder.setAlwaysShow(true)

                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
                        .setResultCallback(object : ResultCallback<LocationSettingsResult> {
                            override fun onResult(result: LocationSettingsResult) {
                                val status = result.status
                                // Only RESOLUTION_REQUIRED is acted on; success and every other
                                // status are left alone here.
                                if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                    try {
                                        // Shows the system dialog for changing location settings;
                                        // its result comes back to the activity with request code
                                        // 1000.
                                        status.startResolutionForResult(
                                            this@LocationActivity,
                                            1000
                                        )
                                    } catch (e: IntentSender.SendIntentException) {
                                        AppHelper.logException(
                                            e
                                        )
                                    }
                                }
                            }
                        })
                }
            }).request()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Permission, and with it the client, is set up once per creation; onResume reconnects
        // later only if that has already built the client.
        requestPermissionAndConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mGoogleApiClient.isInitialized && mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
    }

    override fun onPause() {
        super.onPause()  // Always call the superclass method first

        // Disconnect the client if it is connected
        if (::mGoogleApiClient.isInitialized && mGoogleApiClient.isConnected) {
            // Updates are removed while the client is still connected, before it disconnects; the
            // reconnect in onResume then runs onConnected again, which reads the last location or
            // requests updates anew.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            mGoogleApiClient.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()

        // Connect to the Google API client
        if (::mGoogleApiClient.isInitialized) {
            mGoogleApiClient.connect()
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        // Resolution starts with request code 9000 only when hasResolution() is true. Otherwise the failure
        // is dropped silently.
        if (result.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                result.startResolutionForResult(this, 9000)
            } catch (e: IntentSender.SendIntentException) {
                AppHelper.logException(e)
            }
        }
    }

    /**
     * Called for each periodic update while connected; each new fix overwrites the previous
     * coordinates.
     */
    override fun onLocationChanged(location: Location) {
        latitude = location.latitude
        longitude = location.longitude
    }

}
