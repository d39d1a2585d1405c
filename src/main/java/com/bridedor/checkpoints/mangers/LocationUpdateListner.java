/*
 * Callbacks for receiving location fixes, a place name with its location, and whether location
 * updates are available.
 */
package com.bridedor.checkpoints.mangers;

import android.location.Location;

public interface LocationUpdateListner {
    void updateLocation(Location location);

    void updateLocationName(String name, Location location);

    void canReceiveLocationUpdates();

    void cannotReceiveLocationUpdates();
}
