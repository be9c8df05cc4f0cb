package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.readMsg 中
 */

class A9MessageManagerReadMsgGraphQlPostTypeToken : TypeToken<String>()
