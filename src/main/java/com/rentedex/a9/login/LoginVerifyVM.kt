/*
 * Holds the page type and a 60-tick resend countdown, kept in an activity-scoped ViewModel by the
 * fragment.
 */
package com.rentedex.a9.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.common.utils.interval
import kotlinx.coroutines.Job

class LoginVerifyVM : ViewModel() {

    var type: Int = 1 //标识页面类型 是忘记密码还是登录界面 默认 1 (登录)

    var countDownJob: Job? = null
    // 刷新验证码
    var countDown = MutableLiveData(0)
    var refreshActive = MutableLiveData(false)//重新获取

    fun startCountDown() {
        refreshActive.postValue(false) //倒计时期间 不可重新获取
        countDownJob = interval(1000, immediately = true) {
            //每秒回调
            if (it >= 60) {
                refreshActive.postValue(true)
            } else {
                // Tick 0 posts 60 and tick 59 posts 1; the lambda returns true from tick 60 on.
                countDown.postValue(60 - it)
            }
            it >= 60
        }
    }
}
