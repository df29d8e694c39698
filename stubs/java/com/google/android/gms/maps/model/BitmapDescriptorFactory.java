// Stand-in for Google Maps (not served here / needs a device): makes marker images.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;

    private BitmapDescriptorFactory() {
    }

    /**
     * Ignores resourceId and returns a blank descriptor; Maps loads that image resource.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
