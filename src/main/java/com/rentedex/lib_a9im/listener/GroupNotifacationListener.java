/*
 * Callback that receives one IM Message on each onReceived call.
 */
package com.rentedex.lib_a9im.listener;

import io.rong.imlib.model.Message;

public interface GroupNotifacationListener {
    public void onReceived(Message message);
}
