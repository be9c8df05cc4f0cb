/*
 * Gson TypeToken that captures Int as the type for a parsed number.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SortGroupTabGraphQlPostTypeToken : TypeToken<Int>()
