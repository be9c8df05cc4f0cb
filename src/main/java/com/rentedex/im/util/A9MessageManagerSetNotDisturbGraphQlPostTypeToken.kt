package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.setNotDisturb 中
 */

class A9MessageManagerSetNotDisturbGraphQlPostTypeToken : TypeToken<String>()
