/*
 * Wraps a ServerInfo with a bindable selected flag for use as a list item's binding state.
 */
package com.rentedex.a9.server

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.rentedex.a9.BR
import com.rentedex.lib_db.entity.ServerInfo

class ServerItemVM(val serverInfo: ServerInfo) : BaseObservable() {

    @get:Bindable
    var selected = false
        set(value) {
            // Setting the same value again returns early and does not notify BR.selected.
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

}
