/*
 * The subclass keeps the generic ArrayList<Any> type available to Gson at runtime.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SelectAbilityListGraphQlGetTypeToken : TypeToken<ArrayList<Any>>()
