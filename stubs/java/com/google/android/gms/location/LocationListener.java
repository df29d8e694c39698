// Stand-in for Google Play services location (not served here / needs a device): receives location fixes.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
