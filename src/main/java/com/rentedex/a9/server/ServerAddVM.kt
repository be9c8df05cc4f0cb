/*
 * Holds data-binding state: a Type LiveData that starts as Add, and a bindable url that notifies
 * BR.url when it changes.
 */
package com.rentedex.a9.server

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.rentedex.a9.BR

class ServerAddVM : BaseObservable() {
    var type = MutableLiveData<Type>(Type.Add)

    @get:Bindable
    var url = ""
        set(value) {
            // An equal value returns early, so bindings are not re-notified.
            if (value == field) return
            field = value
            notifyPropertyChanged(BR.url)
        }
}
