package com.rentedex.im.forward

import androidx.lifecycle.MutableLiveData

// The "something changed" signals that screens send each other through a shared MutableLiveData<Long>, in the
// extension form lib_a9im calls: each posts a new value (the current time, as LiveDataTimeUtil does) so observers run.

fun MutableLiveData<Long>.postCurrentTime() = LiveDataTimeUtil.postCurrentTime(this)

fun MutableLiveData<Long>.post() = LiveDataTimeUtil.postCurrentTime(this)

fun MutableLiveData<Long>.notifyTransform() = LiveDataTimeUtil.postCurrentTime(this)

fun MutableLiveData<Long>.notifyChanged() = ChangeNotifier.notifyChanged(this)
