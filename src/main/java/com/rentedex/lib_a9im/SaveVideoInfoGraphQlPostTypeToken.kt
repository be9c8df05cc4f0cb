/*
 * Gson TypeToken that captures String as the type to parse.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class SaveVideoInfoGraphQlPostTypeToken : TypeToken<String>()
