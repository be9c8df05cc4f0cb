package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.setSecondary 中
 */

class A9MessageManagerSetSecondaryGraphQlPostTypeToken : TypeToken<String>()
