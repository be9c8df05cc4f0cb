package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.getOtherAppStates 中
 */

class A9MessageManagerGetOtherAppStatesGraphQlPostTypeToken :
    TypeToken<ArrayList<HashMap<String, Any>>>()
