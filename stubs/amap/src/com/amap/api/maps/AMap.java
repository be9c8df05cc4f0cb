// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which no registry serves here: no tiles are drawn;
// the map keeps its camera, markers and settings in memory and tells camera listeners of each move that changes it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;

    public UiSettings getUiSettings() { return uiSettings; }
    public int getMapType() { return mapType; }
    public void setMapType(int value) { mapType = value; }
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public void setMyLocationStyle(MyLocationStyle value) { myLocationStyle = value; }
    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null) locationSource.deactivate();
        locationSource = source;
        activateLocation();
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean value) {
        myLocationEnabled = value;
        if (value) activateLocation();
        else if (locationSource != null) locationSource.deactivate();
    }

    private void activateLocation() {
        // The own position is not drawn; the fixes that the app feeds in are accepted and dropped.
        if (myLocationEnabled && locationSource != null) locationSource.activate(location -> { });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.clear();
        if (listener != null) cameraListeners.add(listener);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) { cameraListeners.add(listener); }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom != null ? update.zoom : cameraPosition.zoom;
        // A move to where the camera already is changes nothing and tells no one.
        if (update.target.equals(cameraPosition.target) && zoom == cameraPosition.zoom) return;
        cameraPosition = new CameraPosition(update.target, zoom, 0f, 0f);
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChange(cameraPosition);
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) l.onCameraChangeFinish(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Marker addMarker(MarkerOptions options) {
        markers.removeIf(Marker::isRemoved);
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
