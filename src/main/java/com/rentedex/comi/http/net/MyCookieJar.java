package com.rentedex.comi.http.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJar implements CookieJar {

    /**
     * Static, so every MyCookieJar instance shares one store. Cookies are only appended, never
     * replaced or expired.
     */
    public static final List<Cookie> cookieStore = new ArrayList<Cookie>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                Log.e("okhttp", cookie.name());
            }
        }
        cookieStore.addAll(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<Cookie>();
        for (Cookie cookie : cookieStore) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /**
     * Returns the live shared list itself, so changes made through it affect all jars.
     */
    public List<Cookie> getCookies() {
        return cookieStore;
    }
}
