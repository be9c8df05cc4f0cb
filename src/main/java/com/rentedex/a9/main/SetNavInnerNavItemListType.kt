package com.rentedex.a9.main

import com.google.gson.reflect.TypeToken
import com.rentedex.im.data.NavItem

import java.util.ArrayList

/**
 * 内层 lambda 中使用的导航 Item 列表 TypeToken（用于 Gson 反序列化）。
 */
class SetNavInnerNavItemListType : TypeToken<ArrayList<NavItem>>()
