/*
 * Gson TypeToken capturing HashMap<String, Any>, keeping the generic map type at runtime for
 * parsing.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class A9MessageManagerAppsAuthType : TypeToken<HashMap<String, Any>>()
