// Stand-in for AMap's location SDK (com.amap.api.location), which no registry serves here.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;
    private boolean needAddress = true, gpsFirst, wifiActiveScan = true, mockEnable, onceLocation;
    private long interval = 2000;

    public AMapLocationMode getLocationMode() { return locationMode; }
    /**
     * Setters here return nothing, unlike AMap's, which return the option itself so that calls can
     * chain.
     */
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public GeoLanguage getGeoLanguage() { return geoLanguage; }
    public void setGeoLanguage(GeoLanguage language) { geoLanguage = language; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean value) { needAddress = value; }
    public boolean isGpsFirst() { return gpsFirst; }
    public void setGpsFirst(boolean value) { gpsFirst = value; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
    public void setWifiActiveScan(boolean value) { wifiActiveScan = value; }
    public boolean isMockEnable() { return mockEnable; }
    public void setMockEnable(boolean value) { mockEnable = value; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean value) { onceLocation = value; }
    public long getInterval() { return interval; }
    public void setInterval(long value) { interval = value; }
}
