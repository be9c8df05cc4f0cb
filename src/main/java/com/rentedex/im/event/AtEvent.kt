package com.rentedex.im.event

import com.rentedex.lib_richcontent.RichContentEditView

import java.util.ArrayList

/**
 * @描述 @成员事件
 */

class AtEvent(val atList: ArrayList<RichContentEditView.AtInfo>):Event
