// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// a marker stays on its map until removed; one pinned to screen pixels keeps them.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private int pixelX = -1, pixelY = -1;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public void setIcon(BitmapDescriptor value) { icon = value; }
    public void setPositionByPixels(int x, int y) { pixelX = x; pixelY = y; }
    public boolean isRemoved() { return removed; }
    public void remove() { removed = true; }
}
