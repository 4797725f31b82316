package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b.f.e.a_2;
import b.i.a.h;

import net.zidan.tractorspeed.R;

import app.location.GpsTracker;
import app.location.SpeedListener;

/** Base class for speedometer fragments that contains functionality
 * commonly used by this base and all of its subclasses **/
public abstract class BaseSpeedFragment extends Fragment implements SpeedListener {

    /**
     * Keeps track of permission results across implementations to
     * prevent prompting a permission request more than necessary.
     */
    public static int locationPermissionResult = -1;

    /** GPS tracker service fetcher **/
    public GpsTracker gpsTracker = null;

    @Override
    public void A() {
        // releaseTracker has no effect once gpsTracker is null, so calling it from A, C and H in
        // any order only stops tracking once.
        releaseTracker();

        super.A();
    }

    @Override
    public void C() {
        releaseTracker();

        F = true;
    }

    @Override
    public void H() {
        releaseTracker();

        F = true;
    }

    /**
     * Utility method to perform a few Location-related
     * clear up with a single method call
     */
    public final void releaseTracker() {
        if (gpsTracker != null) {
            // Updates are removed before forwarding is cut; both the listener and the callback are
            // static, so this also affects other trackers.
            gpsTracker.stopTracking();
            gpsTracker.setCallback(null);
            gpsTracker = null;
        }
    }

    @Override
    public void a(int requestCode,
                  String[] permissions,
                  int[] results) {
        super.a(requestCode, permissions, results);
        // Only request code 17, sent from b(), with at least one result updates the stored
        // outcome. Any other code, or an empty result such as a cancelled request, shows the long
        // denial toast.
        if (results.length > 0 && requestCode == 17) {
            locationPermissionResult = results[0];
            if (locationPermissionResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(c(),
                        R.string.loc_permission_denied,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(c(), R.string.loc_permission_denied,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // The static result persists for the process, so after one denial no fragment prompts
        // again; only fine location is requested.
        if (a_2.a(c(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            locationPermissionResult = PackageManager.PERMISSION_GRANTED;
        } else if (locationPermissionResult !=
                PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            // Ask the hosting activity to request the permission for this fragment
            h host = t_2;
            if (host == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            ((b.i.a.d_2.a_2) host).this$0.requestPermissionsFromFragment(this, permissions, 17);
        }
    }
}
