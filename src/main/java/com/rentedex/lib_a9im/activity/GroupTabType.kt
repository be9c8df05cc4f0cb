/*
 * Serializable tab type with optional per-platform values and an optional mutable background
 * colour.
 */
package com.rentedex.lib_a9im.activity

import java.io.Serializable

class GroupTabType(val mobile: String?, val desktop:String?, val type:String, val appName:String, val version:String, val configUrl:String?, val desc:String?, var colorBg:Int?=null) : Serializable
