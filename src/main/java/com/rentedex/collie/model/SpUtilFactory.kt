/*
 * Builds a new SPUtil from the application instance on every invocation.
 */
package com.rentedex.collie.model

import com.rentedex.collie.BaseApplication
import com.rentedex.collie.util.SPUtil

object SpUtilFactory : () -> SPUtil {
    override fun invoke() = SPUtil(BaseApplication.getInstance())
}
