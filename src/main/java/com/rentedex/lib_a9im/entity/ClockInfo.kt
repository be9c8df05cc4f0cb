package com.rentedex.lib_a9im.entity

import java.io.Serializable

/**
 * 打卡实体类
 * */
data class ClockInfo(
    val validate: Boolean,
    val id: String,
    val actionType: String,//打卡类型
    val createTime: Long,//创建时间
    val updateTime: Long,//更新时间
    val extraParamMap: String,//额外附加参数（map）
    val draft: Boolean,//(是否是草稿)
    val clockInSectionType: String,//打卡时间段类型
    val realClockInTime: Long,//真实打卡时间
    val clockInTime: Long,//打卡时间
    val elasticClockInTime: Long,//弹性打卡时间
    val dateType: String,//日期类型
    val gpsClockInPoints: String,//gps打卡点集合
    val clockInUser: String,//打卡人
    val realClockInStatus: String,//实际打卡状态
    val lastestClockInTime: Long,//最晚打卡时间
    val earlyClockInTime: Long,//最早打卡时间
    val clockInGroup: String,//打卡班次
    val clockInDate: String,//打卡日期
    val adminChanged: Boolean,//管理员是否修改过
    val clockInMemo: String,//备注
    val clockInAddress: String,//打卡地址
    val wifiClockInConfigs: String,//wifi配置
    val outWork: Boolean,//是否外勤
    val outWorkWithMark: Boolean,//外勤是否打点
    val clockinWithPhoto: Boolean,//是否拍照
    val outWorkWithPhoto: Boolean,//外勤拍照
    val clockinStatusChangeReason: String,//状态变更原因
) : Serializable
