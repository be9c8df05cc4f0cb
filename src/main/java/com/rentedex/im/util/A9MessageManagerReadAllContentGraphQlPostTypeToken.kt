package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.readAllContent 中
 */

class A9MessageManagerReadAllContentGraphQlPostTypeToken : TypeToken<String>()
