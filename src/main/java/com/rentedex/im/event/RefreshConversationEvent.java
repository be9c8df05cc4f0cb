package com.rentedex.im.event;

import com.rentedex.common.utils.GlobalEvent;

/**
 * Refreshing the message list
 */
public final class RefreshConversationEvent implements GlobalEvent {
}
