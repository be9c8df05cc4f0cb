/*
 * Gson type token for a nullable Boolean, used to parse NetUtils.isActivate responses.
 */
package com.rentedex.lib_meeting

import com.google.gson.reflect.TypeToken

class IsActivateTypeToken : TypeToken<Boolean?>() {
}
