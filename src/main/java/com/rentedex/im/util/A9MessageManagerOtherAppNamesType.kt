/*
 * Gson TypeToken capturing ArrayList<HashMap<String, Any>>, a JSON array of string-keyed objects.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

class A9MessageManagerOtherAppNamesType : TypeToken<ArrayList<HashMap<String, Any>>>() {
}
