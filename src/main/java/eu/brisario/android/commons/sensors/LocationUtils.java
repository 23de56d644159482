package eu.brisario.android.commons.sensors;

import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Helpers for choosing among location fixes and mapping speed to a display angle.
 */
public class LocationUtils {

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location           The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation, long maxTimeDelta, float maxAccuracyDelta) {
        if (location == null) {
            return false;
        }

        // A new location is always better than no location
        if (currentBestLocation == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Outside the plus or minus maxTimeDelta window, age alone decides. For example, with
        // 120000 ms a fix 130 s newer always wins, whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > maxTimeDelta;
        boolean isSignificantlyOlder = timeDelta < -maxTimeDelta;
        boolean isNewer = timeDelta > 0;

        // If it's been more than maxTimeDelta since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than maxTimeDelta older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        float accuracyDelta = location.getAccuracy() - currentBestLocation.getAccuracy();
        // Accuracy is a radius, so a smaller value is better and a negative delta means the new
        // fix is more accurate.
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > maxAccuracyDelta;
        // Two fixes with null providers count as the same provider.
        boolean isFromSameProvider = equalProviders(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (accuracyDelta == 0 && isNewer) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private static boolean equalProviders(String provider1, String provider2) {
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }

    /**
     * Piecewise linear mapping of a speed to an angle between 30 and 67.5.
     *
     * @param speed the speed to map
     * @return the angle for the given speed
     */
    public static float getAngleForSpeed(float speed) {
        // Example values: 12 gives 37.5, 14 gives 45, 15 gives 60, and 15.5 and above give 67.5.
        if (speed < 10)
            return 30;

        if (speed <= 14)
            return (float) (30 + (speed - 10) * 3.75);

        if (speed <= 15.5)
            return (float) (45 + (speed - 14) * 15);

        if (speed > 15.5)
            return (float) (67.5);

        // Reached only for NaN, since every other value matches one of the checks above.
        return 0;
    }

    /**
    * @param deltaTime maximum time difference in ms after which the newer location wins
    * @return The best of the last known locations of all providers
    */
    public static Location getBestLocation(LocationManager manager, long deltaTime, float deltaAccuracy) {
        // Passing false includes disabled providers, so their stale last fixes compete too.
        List<String> providers = manager.getProviders(false);
        Location currentBestLocation = null;
        for (String provider : providers) {
            // May be null, and isBetterLocation then rejects it. On a tie, the provider listed
            // first keeps the slot unless a later fix is newer.
            Location newLocation = manager.getLastKnownLocation(provider);
            // get last known
            if (isBetterLocation(newLocation, currentBestLocation, deltaTime, deltaAccuracy)) {
                currentBestLocation = newLocation;
            }
        }
        return currentBestLocation;
    }

}
