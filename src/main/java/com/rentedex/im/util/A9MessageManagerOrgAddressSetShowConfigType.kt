/*
 * Gson TypeToken capturing HashMap<String, Any>, keeping the generic map type available when
 * parsing.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class A9MessageManagerOrgAddressSetShowConfigType : TypeToken<HashMap<String, Any>>()
