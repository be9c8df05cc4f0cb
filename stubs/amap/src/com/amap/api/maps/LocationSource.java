// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// the map hands its own-location listener to the app's location source, as the SDK does.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
