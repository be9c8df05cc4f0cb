package com.rentedex.im.forward

import androidx.lifecycle.MutableLiveData

/** Tells the screen that owns a shared selection list that the list changed. */
object ChangeNotifier {
    fun notifyChanged(changes: MutableLiveData<Long>) {
        changes.value = (changes.value ?: 0L) + 1
    }
}
