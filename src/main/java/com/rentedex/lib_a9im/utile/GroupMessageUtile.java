/*
 * Keeps a static list of group-notification listeners and, for each incoming message whose content
 * is a GroupNotificationMessage, notifies every registered listener and then calls
 * RongUtile.getGroupInfo for the message's target group. Other message types are ignored.
 */
package com.rentedex.lib_a9im.utile;

import com.rentedex.lib_a9im.listener.GroupNotifacationListener;

import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;

public class GroupMessageUtile {


    public static ArrayList<GroupNotifacationListener> listeners;

    /**
     * The list is created on the first add; adding the same listener twice makes it notified
     * twice, and one remove takes out only one occurrence.
     */
    public static void addGroupNotifacationListener(GroupNotifacationListener listener) {

        if (listeners == null)
            listeners = new ArrayList<>();

        listeners.add(listener);
    }

    public static void removeGroupNotifacationListener(GroupNotifacationListener groupNotifacationListener) {
        if (listeners != null)
            listeners.remove(groupNotifacationListener);
    }


    public static void onReceived(Message message) {
        if (message.getContent() instanceof GroupNotificationMessage) {

            if (listeners != null)
                for (GroupNotifacationListener listener : listeners) {
                    listener.onReceived(message);
                }


            // Runs after all listeners have been notified, and even when no listener is
            // registered.
            RongUtile.getGroupInfo(message.getTargetId(), true).observe();


        }
    }
}
