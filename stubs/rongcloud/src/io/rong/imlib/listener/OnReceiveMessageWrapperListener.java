// Stand-in for the RongCloud IM SDK (io.rong.imlib.listener.OnReceiveMessageWrapperListener): the app's listener for
// each received message.
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {
    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
