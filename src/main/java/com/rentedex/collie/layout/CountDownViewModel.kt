/*
 * Runs one-second ticking coroutines in viewModelScope, passing each tick to a callback on the
 * main thread; job keeps the latest launch for stop to cancel.
 */
package com.rentedex.collie.layout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountDownViewModel : ViewModel() {
    var job: Job? = null

    /**
     * Counts 60 down to 0: 61 callbacks, one per second.
     */
    fun startCountDown(refresh: (time: Int) -> Unit) {
        job = viewModelScope.launch {
            (60 downTo 0).forEach { int ->
                withContext(Dispatchers.Main) {
                    refresh(int)
                }
                delay(1000L)
            }
        }
    }

    /**
     * First tick comes after one second with startInt + 1, e.g. 5 gives 6, 7, 8… until cancelled.
     */
    fun startTimer(startInt: Int, refresh: (time: Int) -> Unit) {
        var start = startInt
        job = viewModelScope.launch {
            delay(1000L)
            while (true) {
                start++
                withContext(Dispatchers.Main) {
                    refresh(start)
                }
                delay(1000L)
            }
        }
    }

    fun stop() {
        job?.cancel()
    }
}
