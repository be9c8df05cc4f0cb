/*
 * The subclass keeps the ArrayList<Map<*, *>> type available to Gson at runtime.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SearcherMemberPostTypeToken : TypeToken<ArrayList<Map<*, *>>>()
