/*
 * Holds the current location as LiveData, seeded with a LocationChange wrapping a default
 * CMPLocationResult.
 */
package com.rentedex.lib_a9im.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.a9common.utils.location.CMPLocationResult

class AmapViewModel : ViewModel() {
    var location = MutableLiveData<LocationChange>(LocationChange(CMPLocationResult()))
}
