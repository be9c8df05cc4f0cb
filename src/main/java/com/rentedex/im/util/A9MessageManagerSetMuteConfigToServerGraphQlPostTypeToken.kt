package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.setMuteConfigToServer 中
 */

class A9MessageManagerSetMuteConfigToServerGraphQlPostTypeToken : TypeToken<String>()
