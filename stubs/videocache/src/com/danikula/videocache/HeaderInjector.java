// Stand-in for AndroidVideoCache's HeaderInjector (com.danikula:videocache, not served): the extra request
// headers for a URL.
package com.danikula.videocache;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}
