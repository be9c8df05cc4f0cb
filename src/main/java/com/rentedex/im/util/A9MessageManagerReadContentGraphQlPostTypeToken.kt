package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.readContent 中
 */

class A9MessageManagerReadContentGraphQlPostTypeToken : TypeToken<String>()
