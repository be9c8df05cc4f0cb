package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.setTop 中
 */

class A9MessageManagerSetTopGraphQlPostTypeToken : TypeToken<String>()
