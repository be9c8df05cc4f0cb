// Stand-in for the RongCloud IM SDK (io.rong.imlib.MessageTag): the object name of a message class and whether it is
// stored and counted as unread; the optional handler prepares its content before sending and after receiving.
package io.rong.imlib;

import io.rong.message.MessageHandler;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    /** Stored and counted as unread (the persisted bit included). */
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;

    @SuppressWarnings("rawtypes")
    Class<? extends MessageHandler> messageHandler() default MessageHandler.class;
}
