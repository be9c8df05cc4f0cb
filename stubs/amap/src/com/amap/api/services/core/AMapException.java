// Stand-in for AMap's search error type: the result code that its search listeners get for success.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
