/*
 * Fetches a captcha picture by id and publishes it as a drawable: the response is a base64 JPEG
 * data URI, which is stripped of its prefix, decoded and turned into a bitmap.
 */
package com.rentedex.a9.login

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentedex.a9.A9Requests

class LoginImageVerifyVM: ViewModel() {
    var image = MutableLiveData<BitmapDrawable>()

    fun refresh(imgCaptchaId: String) {
        A9Requests.getImgVerify(imgCaptchaId).observe {
            val sub = it.replace("data:image/jpeg;base64,", "")
            val bs = Base64.decode(sub, Base64.DEFAULT)
            // postValue lets the callback deliver the image from whatever thread observe runs on.
            image.postValue(BitmapDrawable(BitmapFactory.decodeByteArray(bs, 0, bs.size)))
        }
    }
}
