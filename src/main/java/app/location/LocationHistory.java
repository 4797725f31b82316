package app.location;

import android.location.Location;

import java.util.ArrayList;

/**
 * Helper class used to store a history of traveling speed to help
 * maintain an up-to-date, average speed over a short period of time.
 */
public class LocationHistory {
    /**
     * Location list used to store
     * the five most recent locations
     * in order.
     */
    public static final ArrayList<Location> recentLocations = new ArrayList<>();

    /**
     * Adds a new location to the
     * front of the recent locations list.
     * Also removes any items
     * exceeding the list
     * size beyond five.
     * @param loc - New location to add if speed > 0
     */
    public static void addLocation(Location loc) {
        // Fixes with zero speed are never stored, so standing still does not pull the average
        // down. A null location throws here.
        if (loc.getSpeed() > 0.0) {
            // The newest location goes to index 0; the list is static and shared by every caller.
            recentLocations.add(0, loc);

            // Keep only the five most recent locations for averaging
            if (recentLocations.size() > 5) {
                for (int i = 5; i < recentLocations.size(); i++ ) {
                    recentLocations.remove(i);
                }
            }

            // Release any unused memory
            recentLocations.trimToSize();
        }
    }
}
