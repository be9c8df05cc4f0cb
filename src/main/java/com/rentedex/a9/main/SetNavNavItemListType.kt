package com.rentedex.a9.main

import com.google.gson.reflect.TypeToken
import com.rentedex.im.data.NavItem

import java.util.ArrayList

/**
 * 导航 Item 列表的 TypeToken（用于 Gson 反序列化）。
 */
class SetNavNavItemListType : TypeToken<ArrayList<NavItem>>()
