/*
 * Decides whether Rong IM messages may be forwarded. Combined forwarding allows only text, file
 * and image content, while single forwarding allows everything except voice and voice-file
 * content. The list overloads require every message to pass, and a null message fails both checks.
 */
package com.rentedex.lib_a9im.utile;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceFileMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class UcPermissionUtil {
    public static boolean hasConbimeForwardPermission(Message message) {
        if (message == null)
            return false;

        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return true;
        } else if (content instanceof FileMessage) {
            return true;
        } else if (content instanceof ImageMessage) {
            return true;
        }

        return false;
    }

    /**
     * A non-null message with null content passes, because null is an instance of neither voice
     * type.
     */
    public static boolean hasSingleForwardPermission(Message message) {
        if (message == null)
            return false;

        MessageContent content = message.getContent();
        if (content instanceof VoiceMessage) {
            return false;
        } else if (!(content instanceof VoiceFileMessage)) {
            return true;
        }

        return false;
    }


    /**
     * An empty list returns true; the loop stops at the first failing message, and a null element
     * fails.
     */
    public static boolean hasConbimeForwardPermission(List<Message> messages) {
        for (Message msg : messages) {
            if (!hasConbimeForwardPermission(msg))
                return false;
        }
        return true;
    }

    /**
     * Same rule as the combined-forward list check, applied with the single-forward test.
     */
    public static boolean hasSingleForwardPermission(List<Message> messages) {
        for (Message msg : messages) {
            if (!hasSingleForwardPermission(msg))
                return false;
        }
        return true;
    }

}
