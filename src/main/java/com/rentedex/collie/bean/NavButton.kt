package com.rentedex.collie.bean

/**
 * 按钮实体
 * @param key 按钮唯一标识
 * @param type 按钮类型
 *  @param label 按钮名称
 */
class NavButton(val key: String, val type: String, val label: String)
