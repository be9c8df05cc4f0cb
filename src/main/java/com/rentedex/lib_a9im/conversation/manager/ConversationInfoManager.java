/*
 * Builds lists of UIConversationInfo from the ConversationRO records that ConversationInfoDao
 * returns, wrapping each kept record and passing the finished list to the caller in a single call
 * on the calling thread. Two builders filter by comparing a record's hide time with the sent time
 * of its latest message from MsgKt.getLatestMsg. The secondary builder keeps every record from the
 * query called with false.
 */
package com.rentedex.lib_a9im.conversation.manager;

import com.rentedex.im.msg.MsgKt;
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao;
import com.rentedex.lib_a9im.conversation.model.UIConversationInfo;
import com.rentedex.lib_db.entityrealm.ConversationRO;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ConversationInfoManager {

    /**
     * Keeps a record only if getFromRong is true, its type is not "group_message", and its hide
     * time is 0 or below the latest message's sent time; e.g. hide time 500 with sent time 800 is
     * kept, hide time 900 is dropped.
     */
    public static void getLatestConfigurationList(RongIMClient.ResultCallback<List<UIConversationInfo>> callback) {
        List<ConversationRO> list = ConversationInfoDao.getInstance().getConfigurationListByPath();
        // 过滤掉已经隐藏的会话且没有新消息的会话
        List<UIConversationInfo> configurationList = new ArrayList<>();
        for (ConversationRO conversationRO : list) {
            if (conversationRO.getFromRong()) {
                UIConversationInfo uiConversationInfo = new UIConversationInfo(conversationRO);
                if (!uiConversationInfo.getConversationType().equals("group_message")) {
                    // With a hide time of 0, the || short-circuits, so the latest message is never
                    // read for that record.
                    if (conversationRO.getHideTime() == 0 || conversationRO.getHideTime() < MsgKt.getLatestMsg(conversationRO).getSentTime()) {
                        configurationList.add(uiConversationInfo);
                    }
                }
            }
        }
        callback.onSuccess(configurationList);
    }

    /**
     * Applies no filter at all, and the Unit returned by the function is ignored.
     */
    public static void getSecondaryConfigurationList(Function1<List<UIConversationInfo>, Unit> function1){
        List<ConversationRO> list = ConversationInfoDao.getInstance().getConfigurationListByPath(false);
        List<UIConversationInfo> configurationList = new ArrayList<>();
        for (ConversationRO conversationRO : list) {
            UIConversationInfo uiConversationInfo = new UIConversationInfo(conversationRO);
            configurationList.add(uiConversationInfo);
        }
        function1.invoke(configurationList);

    }
    /**
     * Unlike getLatestConfigurationList, this ignores the Rong flag and the type, and has no zero
     * shortcut, so a record with hide time 0 is kept only when its latest message's sent time is
     * above 0.
     */
    public static void getFirstConfigurationList(RongIMClient.ResultCallback<List<UIConversationInfo>> callback){
        List<ConversationRO> list = ConversationInfoDao.getInstance().getConfigurationListByPath();
        // 过滤掉已经隐藏的会话且没有新消息的会话
        List<UIConversationInfo> configurationList = new ArrayList<>();
        for (ConversationRO conversationRO : list) {
            if (conversationRO.getHideTime() < MsgKt.getLatestMsg(conversationRO).getSentTime()) {
                UIConversationInfo uiConversationInfo = new UIConversationInfo(conversationRO);
                configurationList.add(uiConversationInfo);
            }
        }
        callback.onSuccess(configurationList);

    }
}
