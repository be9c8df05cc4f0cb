/*
 * Process-wide channel for logout, message and guest-mode-exit notices, each carried as a
 * MessageEvent on one LiveData. postValue lets the notify methods run on any thread; values posted
 * before the main thread dispatches collapse into the last one, and a newly added observer
 * receives the latest event again.
 */
package com.rentedex.comi.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent

object LogoutLiveData {
    private val _logoutLiveData = MutableLiveData<MessageEvent>()
    val logoutLiveData: LiveData<MessageEvent> get() = _logoutLiveData

    /**
     * 通知应当退出登录。
     */
    fun notifyLoginOut(message: String) {
        _logoutLiveData.postValue(
            MessageEvent(
                message = message,
                type = MessageEvent.Type.LOGOUT
            )
        )
    }

    /**
     * 通知需要显示消息。
     */
    fun notifyMessage(message: String) {
        _logoutLiveData.postValue(
            MessageEvent(
                message = message,
                type = MessageEvent.Type.MESSAGE
            )
        )
    }

    fun notifyGuestModeOut() {
        _logoutLiveData.postValue(
            MessageEvent(
                message = "",
                type = MessageEvent.Type.GUEST_MODE_OUT
            )
        )
    }
}
