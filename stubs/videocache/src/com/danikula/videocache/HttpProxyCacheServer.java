// Stand-in for AndroidVideoCache (com.danikula:videocache), which no registry here serves. It runs no local
// caching proxy: getProxyUrl hands back the original URL, so players stream straight from the server (the
// app's players send the request headers themselves through JZDataSource.headerMap).
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder headerInjector(HeaderInjector headerInjector) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
