/*
 * Gson TypeToken capturing HashMap<String, Boolean>, so parsing keeps the generic key and value
 * types.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class A9MessageManagerA9MsgReadStatusType : TypeToken<HashMap<String, Boolean>>()
