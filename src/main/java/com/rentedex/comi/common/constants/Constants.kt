package com.rentedex.comi.common.constants

/**
 * SDK settings that the host app hands over through ComiContext.Builder.
 */
object Constants {
    /** Header that carries the access token, and the text put before the token in it. */
    var tokenKey = "Authorization"
    var tokenPrefix = ""

    /** Reported to pages by SystemUiPlugin.initWebPageParams. */
    var SDK_CHANNEL = ""

    /** Key of a localised name in a JSON name object, e.g. {"zh_CN": "..."}. */
    var LANGUAGE_TAG = "zh_CN"
}
