/*
 * The subclass keeps the ArrayList<HashMap<String, Any>> type available to Gson at runtime.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SelectVideoInfoGraphQlPostTypeToken : TypeToken<ArrayList<HashMap<String, Any>>>()
