/*
 * Plain string constants shared by the message conversation screens; each value is a lower-case
 * key.
 */
package com.rentedex.lib_a9im.conversation;

/**
 * 消息会话页面的常量
 */
public class ConversationConstant {
    public static final String INTELLIGENT = "intelligent";
    public static final String TRACK = "track";
    public static final String AT_ME = "at_me";//@我的消息
    public static final String LEADERSHIP = "leadership";
    public static final String APPLICATION = "application";
}
