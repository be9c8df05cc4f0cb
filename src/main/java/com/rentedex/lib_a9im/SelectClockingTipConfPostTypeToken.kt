/*
 * The subclass keeps the HashMap<String, Any> type available to Gson at runtime.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SelectClockingTipConfPostTypeToken : TypeToken<HashMap<String, Any>>()
