// Stand-in for AMap's search SDK (com.amap.api.services), which no registry serves here. AMap's POI
// data lives on its servers; this stand-in has none, so a search answers success (1000) with no POIs.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String keyword, String type) {
            this(keyword, type, "");
        }

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public String getKeyword() { return keyword; }
        public String getType() { return type; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int value) { pageSize = value; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int value) { pageNum = value; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
    }

    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context and query are dropped here, unlike AMap's PoiSearch, which keeps the query to
     * search with.
     */
    public PoiSearch(Context context, Query query) {
    }

    public SearchBound getBound() { return bound; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    /**
     * Neither the bound nor any query reaches the answer posted here, and onPoiItemSearched is
     * never called.
     */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(new ArrayList<>(), 0), 1000);
        });
    }
}
