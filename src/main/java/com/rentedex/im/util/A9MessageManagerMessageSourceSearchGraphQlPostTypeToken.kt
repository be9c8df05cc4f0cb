package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.messageSourceSearch 中
 */

class A9MessageManagerMessageSourceSearchGraphQlPostTypeToken :
    TypeToken<ArrayList<HashMap<String, Any>>>()
