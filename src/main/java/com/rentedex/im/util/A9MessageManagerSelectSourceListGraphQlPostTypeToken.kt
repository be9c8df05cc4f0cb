package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

/**
 * A9MessageManager.selectSourceList 中
 */

class A9MessageManagerSelectSourceListGraphQlPostTypeToken :
    TypeToken<ArrayList<HashMap<String, Any>>>()
