/*
 * Binds the base app-message provider to the AppMsg content type and adds nothing.
 */
package com.rentedex.im.provider;

import com.rentedex.im.msg.AppMsg;

public final class AppMsgProvider extends BaseAppMsgProvider<AppMsg> {
}
