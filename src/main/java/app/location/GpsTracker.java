package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.dialog.GpsDialog;

/**
 * Retrieves and provides callback hooks to allow
 * GPS speedometer to update seamlessly in the background.
 */
public class GpsTracker implements LocationListener
{
    /** Location manager to retrieve GPS service from **/
    public static LocationManager locationManager;
    /** Listener registered for location updates **/
    public static LocationListener activeListener;
    /** Callback used for notifying registered SpeedListener implementations
     * about location updates **/
    public static SpeedListener callback;

    /** Context from which to retrieve resources from **/
    public final Context context;

    /**
     * Constructor
     * @param context - App context to retrieve resource data from.
     */
    public GpsTracker(Context context)
    {
        this.context = context;
    }

    /**
     * Sets a callback in order to track updates if possible
     * If implementation is null, updates are no longer forwarded
     * @param cb - callback implementation
     */
    public void setCallback(SpeedListener cb)
    {
        // Static, so every tracker shares one callback and the last call wins; null stops
        // forwarding for all of them.
        GpsTracker.callback = cb;
    }

    @Override
    public void onLocationChanged(Location l) {
        Log.i("LOC", l.toString());

        // Locations are dropped while the GPS provider is off, even when another provider
        // delivered them.
        if (callback != null && GpsTracker.locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER)) {
            callback.updateSpeed(l);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * Starts tracking service
     */
    public void startTracking(Context ctx, Fragment locationOwner)
    {
        // The manager is static and reused across trackers; stopTracking clears it, so the next
        // start fetches it again.
        if(GpsTracker.locationManager == null) {
            GpsTracker.locationManager =
                    (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        }

        // Stored statically so stopTracking on any tracker can remove these updates.
        GpsTracker.activeListener = this;

        // Prompt for GPS start
        if(!GpsTracker.locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER)) {
            // The dialog only prompts the user; setup continues whether or not GPS gets enabled.
            GpsDialog msg = new GpsDialog();
            msg.show(locationOwner.getActivity().getSupportFragmentManager(),
                    GpsDialog.class.getSimpleName());
        }

        // Determine best method of location and request
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_FINE);
        c.setSpeedRequired(true);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setCostAllowed(true);
        c.setPowerRequirement(Criteria.POWER_MEDIUM);

        // false lets disabled providers be chosen as the best match too.
        String provider = GpsTracker.locationManager.getBestProvider(c, false);
        if(provider != null && provider.length() > 0) {
            // Just in case location permissions are denied
            if (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                // No updates are requested without location permission; either fine or coarse is
                // enough to continue.
                return;
            }

            // Every 500 ms with no minimum distance, so fixes keep arriving while stationary.
            GpsTracker.locationManager.requestLocationUpdates(provider, 500, 0.0f,
                    GpsTracker.activeListener);
        } else {
            // When no best provider is found, every enabled provider feeds the same listener.
            final List<String> providers = GpsTracker.locationManager.getProviders(true);
            for(String each : providers) {
                GpsTracker.locationManager.requestLocationUpdates(each,
                        500, 0.0f,
                        GpsTracker.activeListener);
            }
        }
    }

    /**
     * Stops tracking service
     */
    public void stopTracking() {
        try
        {
            if (GpsTracker.locationManager != null && GpsTracker.activeListener != null) {
                // Just in case location permissions are denied
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                    // Returning here leaves locationManager set, so a later start reuses it.
                    return;
                }

                GpsTracker.locationManager.removeUpdates(GpsTracker.activeListener);
            }
            // Cleared even when no listener was registered.
            GpsTracker.locationManager = null;
        } catch(Exception e) {
            // Any failure while removing updates is only logged.
            e.printStackTrace();
        }
    }
}
