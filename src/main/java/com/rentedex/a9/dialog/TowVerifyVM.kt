/*
 * Runs the countdown that gates re-requesting a second-step code. startCountDown hides the refresh
 * option, then ticks every second, starting at once.
 */
package com.rentedex.a9.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.common.utils.interval
import kotlinx.coroutines.Job

/**
 * 二次验证用
 */
class TowVerifyVM : ViewModel() {
    var countDownJob: Job? = null
    var countDown = MutableLiveData(0)
    var refreshActive = MutableLiveData(false)
    fun startCountDown() {
        refreshActive.postValue(false)
        // Each tick posts 60 minus the tick value; for example, tick 5 shows 55. From tick 60 on,
        // the lambda returns true and refreshActive becomes true.
        countDownJob = interval(1000L, immediately = true) {
            (it >= 60).also { finish ->
                if (finish) {
                    refreshActive.postValue(true)
                } else {
                    countDown.postValue(60 - it)
                }
            }
        }
    }
}
