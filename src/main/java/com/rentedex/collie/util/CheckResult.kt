package com.rentedex.collie.util

/** One emulator check: its verdict (Device.RESULT_*) and the value it was made from. */
data class CheckResult(val result: Int, val value: String?)
