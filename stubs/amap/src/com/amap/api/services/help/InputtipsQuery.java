// Stand-in for AMap's search SDK (com.amap.api.services), which no registry serves here: what a tip request asks.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class InputtipsQuery {
    private final String keyword, city;
    private LatLonPoint location;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() { return keyword; }
    public String getCity() { return city; }
    public LatLonPoint getLocation() { return location; }
    public void setLocation(LatLonPoint value) { location = value; }
    public boolean getCityLimit() { return cityLimit; }
    public void setCityLimit(boolean value) { cityLimit = value; }
}
