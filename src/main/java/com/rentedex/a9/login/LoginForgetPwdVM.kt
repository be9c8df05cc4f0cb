/*
 * Plain holder, not a lifecycle ViewModel, for the new password and its repeat, both empty until
 * typed.
 */
package com.rentedex.a9.login

class LoginForgetPwdVM {
    var password = ""
    var passwordSecond = ""
}
