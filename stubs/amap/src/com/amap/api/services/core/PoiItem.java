// Stand-in for AMap's search SDK (com.amap.api.services), which no registry serves here.
package com.amap.api.services.core;

/**
 * Fixes id, point, title and snippet at construction; city code starts empty, distance at -1.
 */
public class PoiItem {
    private final String poiId, title, snippet;
    private final LatLonPoint latLonPoint;
    private String cityCode = "";
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String value) { cityCode = value; }
    public int getDistance() { return distance; }
    public void setDistance(int value) { distance = value; }
}
