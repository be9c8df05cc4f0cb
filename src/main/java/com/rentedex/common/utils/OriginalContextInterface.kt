package com.rentedex.common.utils

import android.content.Context

/**
 * A screen that keeps the context it had before its own wrapping (language, font scale).
 */
interface OriginalContextInterface {
    var originalContext: Context?
}
