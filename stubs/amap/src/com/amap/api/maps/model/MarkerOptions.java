// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// the settings of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float zIndex, anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng value) { position = value; return this; }
    public MarkerOptions icon(BitmapDescriptor value) { icon = value; return this; }
    public MarkerOptions zIndex(float value) { zIndex = value; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
