/*
 * Gson TypeToken for plain String, which carries no generic information beyond String itself.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

class A9MessageManagerClearMessagesGraphQlType : TypeToken<String>() {
}
