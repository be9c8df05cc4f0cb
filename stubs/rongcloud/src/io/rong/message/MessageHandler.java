// Stand-in for the RongCloud IM SDK (io.rong.message.MessageHandler): prepares a kind's content before it is sent
// (encodeMessage) and after it is received (decodeMessage); named by the kind's MessageTag.
package io.rong.message;

import android.content.Context;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class MessageHandler<T extends MessageContent> {
    private final Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void encodeMessage(Message message);

    public abstract void decodeMessage(Message message, T content);
}
