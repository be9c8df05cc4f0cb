package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.getSubscribeOrg 中
 */

class A9MessageManagerGetSubscribeOrgGraphQlPostTypeToken : TypeToken<String>()
