package elvelia.com.myvrl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known device position, from the network provider, else GPS. Latitude and longitude are 0
 * when no position is known or the location permission is missing.
 */
public class LocationTracker {
    Location location;

    public LocationTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
