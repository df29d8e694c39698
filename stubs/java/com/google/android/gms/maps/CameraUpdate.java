// Stand-in for Google Maps (not served here / needs a device): a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
