// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// a camera update is a target and an optional zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
