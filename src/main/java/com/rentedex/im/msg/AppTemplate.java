package com.rentedex.im.msg;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * App message type
 */
public enum AppTemplate {
    DATA("DATA"),

    TEXT("TEXT"),

    /**
     * Without buttons or operations, list type
     */
    IMAGE_TEXT("IMAGE_TEXT"),

    /**
     * With buttons or operations, task assignments
     * 有按钮或操作,任务下发
     */
    ACTION("ACTION"),

    /**
     * Custom template module, DIV form
     * 自定义模板 模块 div模式
     */
    MODULE("MODULE")
    ;

    /**
     * Built once from values(). Each constant's string argument equals its name, for example
     * MODULE and "MODULE".
     */
    private static final EnumEntries<AppTemplate> ENTRIES = EnumEntriesKt.enumEntries(values());

    AppTemplate(String value) {
    }

    public static EnumEntries<AppTemplate> getEntries() {
        return ENTRIES;
    }
}
