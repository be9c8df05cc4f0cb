/*
 * Defines string keys that name app features, such as messages, scanning, AI, calendar, documents,
 * attendance, meetings, tasks and the address book, along with static lookups on them. As shown,
 * the lookups ignore their arguments: both permission checks answer true and the app-info query
 * answers null. Callers therefore see every feature as permitted and get no app details.
 */
package com.rentedex.a9common.entity;

import java.util.Map;

public class ServerAppInfoManager {
    private static Map<String, Boolean> appPermissMap;
    private static Map<String, Boolean> appConfigPermissMap;
    private static final String APPLIST_KEY = "applist_key";
    public static final String APPLIST_KEY_H5 = "applist_key_h5";
    private static String APPLIST_PATH = "/api/mobile/app/list";

    /**
     * 消息
     */
    public static final String C_sAppPermiss_Index = "index";
    public static final String C_sAppPermiss_newcoll = "newcoll";
    public static final String C_sAppPermiss_newpage = "newpage";
    /**
     * 发送消息
     */
    public static final String C_sAppPermiss_sendmessage = "sendmessage";
    //扫码
    public static final String C_sAppPermiss_scanner = "scanner";


    public static final String C_sAppPermiss_HasAIPlugin = "hasAIPlugin";//AI权限


    public static final String C_sAppPermiss_createSchedule = "calendar";//日程新建 任务管理的权限

    /**
     * The prefixed keys are separate strings from their unprefixed partners, so a check on
     * "calendar" says nothing about "kj_calendar".
     */
    public static final String C_KJ_sAppPermiss_createSchedule = "kj_calendar";//日程新建 任务管理的权限
    public static final String C_sAppPermiss_Doc = "doc";//文档
    public static final String C_sAppPermiss_attendance = "attendance";

    public static final String C_KJ_sAppPermiss_attendance = "kj_attendance";//考勤

    public static final String C_sAppPermiss_UC = "uc";

    /**
     * 新建会议权限
     */
    public static final String C_sAppPermiss_createMeeting = "createMeeting";
    /**
     * 新建任务
     */
    public static final String C_sAppPermiss_createTask = "createTask";
    /**
     * 大屏显示
     */
    public static final String C_sAppPermiss_screenDisplay = "screenDisplay";
    /**
     * 任务管理
     */
    public static final String C_sAppPermiss_taskManager = "taskmanage";
    /**
     * 通讯录
     */
    public static final String C_sAppPermiss_Addressbook = "addressbook";

    /**
     * Returns true for every key, null included, so no caller can hide a feature through this
     * check.
     */
    public static boolean hasPermissionsByAppKey(String appKey) {
        return true;
    }

    /**
     * Returns null for any id and type, so callers must null-check before reading the map.
     */
    public static Map<String, Object> getAppInfoByIdAndType(String itemId, String type) {
        return null;
    }

    public static boolean hasUCService() {
        return true;
    }
}
