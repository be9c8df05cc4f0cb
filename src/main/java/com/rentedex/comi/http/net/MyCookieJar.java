/*
 * Keeps OkHttp cookies in memory so that cookies from responses are sent back on later requests.
 * saveFromResponse logs each incoming cookie name, drops stored entries the new cookies replace,
 * then appends them. loadForRequest prunes expired cookies while filtering by URL. Both lock on
 * the shared list.
 */
package com.rentedex.comi.http.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJar implements CookieJar {

    /**
     * Static, so every MyCookieJar instance shares one store. A saved cookie replaces one with the
     * same name, domain and path; expired cookies are dropped when loading.
     */
    public static final List<Cookie> cookieStore = new ArrayList<Cookie>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                Log.e("okhttp", cookie.name());
            }
        }
        synchronized (cookieStore) {
            for (Cookie cookie : cookies) {
                for (Iterator<Cookie> it = cookieStore.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    // Cookies equal in name, domain and path count as one; removing the old copy
                    // first leaves a single entry per key after addAll.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
            }
            cookieStore.addAll(cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<Cookie>();
        synchronized (cookieStore) {
            long now = System.currentTimeMillis();
            for (Iterator<Cookie> it = cookieStore.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }

    /**
     * Hands back the live shared list, not a copy, so callers see later changes and should lock on
     * it as the jar does.
     */
    public List<Cookie> getCookies() {
        return cookieStore;
    }
}
