/*
 * Abstract callbacks a subclass fills in to give the package name, badge and notification
 * decisions, and the unread count.
 */
package com.rentedex.push;

import java.util.Map;

public abstract class PushContext {

    abstract public String getPackageName();

    abstract public boolean needUpdateBadger(android.content.Context context);

    abstract public boolean needSendNotifacation(android.content.Context context, Map<String, Object> map);
    abstract public int /*badger个数*/ getUnreadMessageCount();

}
