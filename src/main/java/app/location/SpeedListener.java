/*
 * One-method callback: an implementer is handed each received Location, one call per fix.
 */
package app.location;

import android.location.Location;

/**
 * Callback of {@link GpsTracker}: receives each location while the GPS provider is enabled.
 */
public interface SpeedListener {
    void updateSpeed(Location location);
}
