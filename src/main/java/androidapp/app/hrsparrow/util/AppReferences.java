/*
 * Fetches the device location through Google Play services' fused location and settings APIs and
 * reports it to a CallbackHandler. getMyLocation first requires a non-null, connected
 * GoogleApiClient and the fine-location permission. It then reports the last known location at
 * once, starts updates to the given LocationListener, and asks the settings API whether a
 * high-accuracy request can be met. The settings answer arrives later on a callback, which may
 * report the location a second time or open the system dialog to turn location on. The outcome of
 * that dialog comes back to the Activity under REQUEST_CHECK_SETTINGS_GPS.
 */
package androidapp.app.hrsparrow.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class AppReferences {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    public static final int REPETATIONDELAY = 10;
    public static final int RESETREFRESHDELAY = 10000;
    /**
     * Request code passed to startResolutionForResult; the Activity's onActivityResult receives
     * this value, 1, when the location-settings dialog closes.
     */
    public static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    /**
     * Passed to LocationRequest.setInterval, which takes milliseconds, so updates are asked for
     * every 15 ms.
     */
    public static final int UPDATEINTERVAL = 15;


    /**
     * When the client is null or not connected, neither onSuccess nor onFailure fires. When the
     * permission is held and settings are satisfied, onSuccess can fire twice for one call: once
     * right away and once after the settings check.
     */
    public static void getMyLocation(final Context context, final GoogleApiClient mGoogleApiClient, final CallbackHandler callbackHandler, LocationListener mLocationListener) {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    // Reported before the settings check, so the handler gets the cached location
                    // even while location is switched off. getLastLocation can yield null when no
                    // location is cached.
                    callbackHandler.onSuccess(mCurrentLocation);
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(UPDATEINTERVAL);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest);
                    // Makes the resolution dialog appear without a "never" choice.
                    builder.setAlwaysShow(true);
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
                    // The check is asynchronous: this method returns before onResult runs.
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult locationSettingsResult) {
                            final Status status = locationSettingsResult.getStatus();
                            // Status codes other than these two, such as
                            // SETTINGS_CHANGE_UNAVAILABLE, have no case, so no callback reaches
                            // the handler for them.
                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:
                                    // All location settings are satisfied. The client can
                                    // initialize location requests here.
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED) {
                                        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                        callbackHandler.onSuccess(mCurrentLocation);
                                    } else {
                                        callbackHandler.onFailure(new ErrorUtil("Permission not granted", "Permission not granted"));
                                        return;
                                    }
                                    break;
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // Location settings are not satisfied. But could be fixed by showing the user
                                    // a dialog.
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        status.startResolutionForResult((Activity)context, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Ignore the error.
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    // When the permission is missing at the start, only this failure is reported;
                    // no updates or settings check are requested.
                    callbackHandler.onFailure(new ErrorUtil("Permission not granted", "Permission not granted"));
                }
            }
        }
    }
}
