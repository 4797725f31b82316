package app.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import net.zidan.tractorspeed.R;

import app.location.GpsTracker;
import app.location.SpeedListener;

/** Base class for speedometer fragments that contains functionality
 * commonly used by this base and all of its subclasses **/
public abstract class BaseSpeedFragment extends Fragment implements SpeedListener {

    /**
     * Keeps track of permission results across implementations to
     * prevent prompting a permission request more than necessary.
     * It holds 1, which is no result, until the first result arrives.
     */
    public static int locationPermissionResult = 1;

    /** GPS tracker service fetcher **/
    public GpsTracker gpsTracker = null;

    @Override
    public void onDestroy() {
        // releaseTracker has no effect once gpsTracker is null, so calling it from onDestroy,
        // onPause and onDestroyView in any order only stops tracking once.
        releaseTracker();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        releaseTracker();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        releaseTracker();

        super.onDestroyView();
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
    public void onRequestPermissionsResult(int requestCode,
                  String[] permissions,
                  int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Only request code 17, sent from onCreate(), with at least one result updates the stored
        // outcome. Any other code, or an empty result such as a cancelled request, shows the long
        // denial toast.
        if (results.length > 0 && requestCode == 17) {
            locationPermissionResult = results[0];
            if (locationPermissionResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(),
                        R.string.loc_permission_denied,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.loc_permission_denied,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static result persists for the process, so after one denial no fragment prompts
        // again; only fine location is requested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            locationPermissionResult = PackageManager.PERMISSION_GRANTED;
        } else if (locationPermissionResult !=
                PackageManager.PERMISSION_DENIED) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            // Ask the hosting activity to request the permission for this fragment
            requestPermissions(permissions, 17);
        }
    }
}
