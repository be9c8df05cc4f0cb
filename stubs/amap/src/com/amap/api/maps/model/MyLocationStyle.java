// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// how the own position would be drawn; only kept.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private BitmapDescriptor myLocationIcon;
    private float anchorU = 0.5f, anchorV = 0.5f, strokeWidth = 1f;
    private int strokeColor, radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor value) { myLocationIcon = value; return this; }
    public MyLocationStyle anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MyLocationStyle strokeWidth(float value) { strokeWidth = value; return this; }
    public MyLocationStyle strokeColor(int value) { strokeColor = value; return this; }
    public MyLocationStyle radiusFillColor(int value) { radiusFillColor = value; return this; }
}
